/*
 * Drives LabelPrinter over a real socket to a TsplPrinter on a free loopback port and compares the
 * exact bytes it receives. Each test starts with connect2 answering "1" and ends by closing the
 * server. The tests pin the TSPL command text, the status reply, three ways of downloading a file,
 * and the "-1" answers when no printer is connected.
 */
package app.printer;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tspl.TsplPrinter;

@RunWith(RobolectricTestRunner.class)
public class LabelPrinterTest {
  private final LabelPrinter label = new LabelPrinter();
  private TsplPrinter printer;

  @Before
  public void connect() throws Exception {
    // Port 0 lets the system pick a free port, which port() then reports.
    printer = new TsplPrinter(0);
    assertEquals("1", label.connect2("127.0.0.1", printer.port()));
  }

  @After
  public void close() throws Exception {
    printer.close();
  }

  private void assertReceived(String expected) throws Exception {
    // received waits until at least as many bytes as expected have arrived, or five seconds pass.
    // ISO_8859_1 turns each byte into one char, so control bytes such as ESC compare one for one.
    assertEquals(expected, new String(printer.received(expected.length()), ISO_8859_1));
  }

  @Test
  public void labelArrivesAsTsplCommands() throws Exception {
    label.setupLabel(50, 30, 4, 8, 0, 3, 0);
    // The fifth argument picks the media line. 0 gives GAP from the sixth and seventh arguments, 3
    // mm and 0 mm, while 1 gives BLINE 2 mm, 1 mm. In both calls 50, 30, 4 and 8 give SIZE, SPEED
    // and DENSITY.
    label.setupLabel(50, 30, 4, 8, 1, 2, 1);
    label.clearLabel();
    label.printText(10, 20, "3", 0, 1, 1, "Hi");
    label.printBarcode(10, 60, "128", 50, 1, 0, 2, 2, "42");
    label.print(1, 2);
    label.formFeed();
    label.setTearOff();
    label.sendText("HOME\r\n");
    // Raw bytes go out unchanged, ending the expected text with ESC ! R.
    label.sendBytes(new byte[] {27, '!', 'R'});
    assertEquals("1", label.disconnect(0));
    assertReceived("SIZE 50 mm, 30 mm\r\nSPEED 4\r\nDENSITY 8\r\nGAP 3 mm, 0 mm\r\n"
        + "SIZE 50 mm, 30 mm\r\nSPEED 4\r\nDENSITY 8\r\nBLINE 2 mm, 1 mm\r\n"
        + "CLS\r\nTEXT 10,20 ,\"3\" ,0 ,1 ,1 ,\"Hi\"\r\n"
        + "BARCODE 10,60 ,\"128\" ,50 ,1 ,0 ,2 ,2 ,\"42\"\r\n"
        + "PRINT 1, 2\r\nFORMFEED\r\nSET TEAR OFF\r\nHOME\r\n\033!R");
  }

  @Test
  public void readStatusMapsTheStatusByteToHex() {
    printer.setStatus(12);
    // The stub answers only the three bytes ESC ! ?, so this reply shows that readStatus sent that
    // query. Status 12 comes back as the two upper-case hex digits "0C".
    assertEquals("0C", label.readStatus(300));
  }

  @Test
  public void downloadSendsHeaderWithSizeThenTheFile() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "logo.bmp");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    assertEquals("1", label.downloadFile(file, "logo.bmp"));
    assertEquals("1", label.downloadFile(context, "logo.bmp"));
    assertEquals("1", label.downloadFileFromDownloads(context, "logo.bmp"));
    // Each of the three calls is expected to send the same header, with the file's size of 3
    // bytes, followed by the raw bytes 1, 2, 3.
    assertReceived("DOWNLOAD F,\"logo.bmp\",3,\1\2\3".repeat(3));
  }

  @Test
  public void callsFailWithoutAPrinter() throws Exception {
    LabelPrinter unconnected = new LabelPrinter();
    assertEquals("-1", unconnected.clearLabel());
    assertEquals("-1", unconnected.readStatus(0));
    // A socket that is bound but never listens holds a port that refuses connections, so connect2
    // is expected to answer "-1".
    try (Socket bound = new Socket()) {
      bound.bind(new InetSocketAddress("127.0.0.1", 0));
      assertEquals("-1", unconnected.connect2("127.0.0.1", bound.getLocalPort()));
    }
  }
}
