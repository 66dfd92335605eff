/*
 * Plays Flutter's side for the tests and the example. call attaches a new plug-in to a new
 * messenger each time, sends one method call carrying printerId and an empty printInfo map, and
 * polls the Robolectric main looper for the reply. bundle writes documents as length-prefixed JSON
 * elements behind metadata whose totalBytes matches the result. Sink turns each stream event into
 * a string.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import d6.d_2;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import printer.typeb.TypebPlugin;

/** The host's part for the tests and the example: method calls, Firestore bundles, an event sink. */
public class Host {

  /** Attaches the plug-in, calls it as Flutter does and idles the main looper until it replies. */
  public static Object call(String method, String printerId) throws InterruptedException {
    BinaryMessenger messenger = new BinaryMessenger();
    new TypebPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
        RuntimeEnvironment.getApplication(), messenger, new FlutterPlugin.FlutterAssets() {}));
    // A one-element array lets the anonymous Result store the reply. A reply of null looks like no
    // reply, so the loop then runs all its rounds and call returns null.
    Object[] reply = {null};
    messenger.invokeMethod("printer.typeb",
        new MethodCall(method, Map.of("printerId", printerId, "printInfo", new HashMap<>())),
        new MethodChannel.Result() {
          public void success(Object result) {
            reply[0] = result;
          }

          public void notImplemented() {
            reply[0] = "notImplemented";
          }
        });
    // The loop runs at most 100 rounds of 50 ms, about five seconds. Sleeping gives other threads
    // time, and idle runs whatever they posted to the main looper.
    for (int i = 0; reply[0] == null && i < 100; i++) {
      Thread.sleep(50);
      idle();
    }
    return reply[0];
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A Firestore bundle of documents, given as path and fields (Firestore's JSON) in turn. */
  public static byte[] bundle(String... pathsAndFields) {
    String documents = "";
    for (int i = 0; i < pathsAndFields.length; i += 2) {
      String name = "\"projects/p/databases/(default)/documents/" + pathsAndFields[i] + "\"";
      documents += element("{\"documentMetadata\":{\"name\":" + name + ",\"exists\":true}}")
          + element("{\"document\":{\"name\":" + name + ",\"fields\":" + pathsAndFields[i + 1] + "}}");
    }
    // totalBytes counts the metadata element too, so it is sought until it holds.
    String bundle = "";
    // Suppose the documents take 200 characters and the metadata element with totalBytes 0 takes
    // 72. The first pass gives 272; writing 272 adds two digits, giving 274. Writing 274 keeps the
    // same width, so 274 repeats and the loop stops.
    for (int total = -1; bundle.length() != total; ) {
      total = bundle.length();
      bundle = element("{\"metadata\":{\"id\":\"b\",\"totalDocuments\":" + pathsAndFields.length / 2
          + ",\"totalBytes\":" + total + "}}") + documents;
    }
    // Element lengths count chars, which equal the bytes only while the text is ASCII, as in every
    // bundle here.
    return bundle.getBytes();
  }

  private static String element(String json) {
    return json.length() + json;
  }

  /** Records each event, each error's code and details' code, and the end. */
  public static class Sink implements d_2.b_2 {
    public final List<String> events = new ArrayList<>();

    public void a(Object event) {
      events.add(String.valueOf(event));
    }

    public void b(String code, String message, Object details) {
      // details must be a Map here, or the cast throws.
      events.add(code + " " + ((Map<?, ?>) details).get("code"));
    }

    public void c() {
      events.add("end");
    }
  }
}
