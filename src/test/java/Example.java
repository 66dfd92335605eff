import app.Host;
import app.firestore.FirestoreBundleLoader;
import app.firestore.FirestoreListener;
import app.printer.LabelPrinter;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.m_2;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tspl.TsplPrinter;

/** Does the host's part: run it with mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void run() throws Exception {
    try (TsplPrinter device = new TsplPrinter(0)) {
      LabelPrinter printer = new LabelPrinter();
      // List.of evaluates its arguments left to right, so connect2 runs first and disconnect last,
      // and each reply lines up with its name in the label before it.
      System.out.println("connect2, setupLabel, clearLabel, printText, printBarcode, print, readStatus, disconnect: "
          + List.of(printer.connect2("127.0.0.1", device.port()), printer.setupLabel(50, 30, 4, 8, 0, 3, 0),
              printer.clearLabel(), printer.printText(10, 20, "3", 0, 1, 1, "Hello"),
              printer.printBarcode(10, 60, "128", 50, 1, 0, 2, 2, "42"), printer.print(1, 1),
              printer.readStatus(300), printer.disconnect(0)));
      // received(0) waits for nothing and returns whatever has arrived by then.
      System.out.println("the printer received:\n" + new String(device.received(0)));
      System.out.println("noBackFeed replied: " + Host.call("noBackFeed", "127.0.0.1:" + device.port()));
    }

    FirebaseFirestore firestore = new FirebaseFirestore();
    FirestoreBundleLoader loader = new FirestoreBundleLoader();
    Host.Sink loads = new Host.Sink();
    loader.c(Map.of("firestore", firestore, "bundle", Host.bundle(
        "users/ada", "{\"name\":{\"stringValue\":\"Ada\"}}", "users/bob", "{}")), loads);
    FirestoreListener listener = new FirestoreListener();
    Host.Sink snapshots = new Host.Sink();
    listener.c(Map.of("includeMetadataChanges", false, "reference", new m_2(firestore, "users/ada")), snapshots);
    // The store posts snapshots to the main looper, so nothing reaches the snapshot sink before
    // this idle.
    Host.idle();
    listener.b(null);
    loader.b(null);
    System.out.println("bundle events: " + loads.events + "\nsnapshot events: " + snapshots.events);
  }
}
