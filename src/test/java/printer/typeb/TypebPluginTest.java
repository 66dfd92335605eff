package printer.typeb;

import static app.Host.call;
import static org.junit.Assert.assertEquals;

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
      assertEquals("SET TEAR OFF\r\n", new String(printer.received(14)));
    }
  }

  @Test
  public void noBackFeedRepliesFalseForAnUnreachablePrinter() throws Exception {
    TsplPrinter printer = new TsplPrinter(0);
    printer.close();
    assertEquals(false, call("noBackFeed", "127.0.0.1:" + printer.port()));
  }

  @Test
  public void otherMethodsAreNotImplemented() throws Exception {
    assertEquals("notImplemented", call("print", "printer"));
  }
}
