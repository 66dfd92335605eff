/*
 * Calls the plug-in through Host.call as Flutter would and checks its replies. noBackFeed answers
 * true and sends SET TEAR OFF to a printer that listens, and answers false when the port refuses.
 * Any other method is not implemented.
 */
package printer.typeb;

import static app.Host.call;
import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.Socket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tspl.TsplPrinter;

@RunWith(RobolectricTestRunner.class)
public class TypebPluginTest {

  @Test
  public void noBackFeedSetsTearOffOnAReachablePrinter() throws Exception {
    try (TsplPrinter printer = new TsplPrinter(0)) {
      assertEquals(true, call("noBackFeed", "127.0.0.1:" + printer.port()));
      // 14 is the length of "SET TEAR OFF\r\n", so the wait ends as soon as the whole command has
      // arrived.
      assertEquals("SET TEAR OFF\r\n", new String(printer.received(14)));
    }
  }

  @Test
  public void noBackFeedRepliesFalseForAnUnreachablePrinter() throws Exception {
    // A bound socket that never listens makes its port refuse connections.
    try (Socket bound = new Socket()) {
      bound.bind(new InetSocketAddress("127.0.0.1", 0));
      assertEquals(false, call("noBackFeed", "127.0.0.1:" + bound.getLocalPort()));
    }
  }

  @Test
  public void otherMethodsAreNotImplemented() throws Exception {
    assertEquals("notImplemented", call("print", "printer"));
  }
}
