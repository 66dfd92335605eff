// Stand-in for a TSPL label printer on the network: a server on a loopback port that keeps every
// byte it receives and answers the status query ESC ! ? with its status byte.
package tspl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TsplPrinter implements AutoCloseable {
  private final ServerSocket server;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();
  private volatile int status;

  /** Listens on the given loopback port, or on a free one for 0. */
  public TsplPrinter(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(() -> {
      try {
        while (true) {
          Socket socket = server.accept();
          Thread connection = new Thread(() -> serve(socket));
          connection.setDaemon(true);
          connection.start();
        }
      } catch (IOException closed) {
        // The printer is switched off.
      }
    });
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int port() {
    return server.getLocalPort();
  }

  /** Sets the status byte, as a real printer's state changes. */
  public void setStatus(int status) {
    this.status = status;
  }

  /** Waits up to five seconds for at least the given number of bytes, and returns all received. */
  public synchronized byte[] received(int atLeast) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (received.size() < atLeast && System.currentTimeMillis() < end) wait(100);
    return received.toByteArray();
  }

  private void serve(Socket socket) {
    byte[] last = new byte[3];
    try (socket; InputStream input = socket.getInputStream()) {
      for (int b; (b = input.read()) >= 0; ) {
        synchronized (this) {
          received.write(b);
          notifyAll();
        }
        last[0] = last[1];
        last[1] = last[2];
        last[2] = (byte) b;
        if (last[0] == 27 && last[1] == '!' && last[2] == '?') socket.getOutputStream().write(status);
      }
    } catch (IOException closed) {
      // The connection ended.
    }
  }

  @Override
  public void close() throws IOException {
    server.close();
  }
}
