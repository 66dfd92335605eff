/*
 * Tests the bundle loader and the document listener against an in-memory FirebaseFirestore. The
 * helpers pass c a map holding that store together with a new Sink, then idle the main looper, so
 * posted snapshots have reached the sink before the events are compared. The expected lists cover
 * progress and the end, bytes and paths that are refused, updates after a reload, unchanged
 * reloads and what follows b(null).
 */
package app.firestore;

import static app.Host.bundle;
import static app.Host.idle;
import static org.junit.Assert.assertEquals;

import app.Host.Sink;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.m_2;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirestoreTest {
  private static final String ADA = "{\"age\":{\"integerValue\":\"36\"}}";
  /**
   * JUnit makes a new instance for each test, so every test starts with an empty store.
   */
  private final FirebaseFirestore firestore = new FirebaseFirestore();

  private Sink load(FirestoreBundleLoader loader, byte[] bundle) {
    Sink sink = new Sink();
    loader.c(Map.of("bundle", bundle, "firestore", firestore), sink);
    idle();
    return sink;
  }

  private Sink listen(FirestoreListener listener, String path, boolean includeMetadataChanges) {
    Sink sink = new Sink();
    listener.c(Map.of("includeMetadataChanges", includeMetadataChanges,
        "reference", new m_2(firestore, path)), sink);
    idle();
    return sink;
  }

  @Test
  public void bundleOfTwoDocumentsReportsProgressThenEndsOnCancel() {
    byte[] bundle = bundle("users/ada", ADA, "users/bob", "{}");
    FirestoreBundleLoader loader = new FirestoreBundleLoader();
    Sink sink = load(loader, bundle);
    loader.b(null);
    int size = bundle.length;
    // Two documents of two are loaded, and the bytes loaded equal bundle.length. Host.bundle
    // writes that same length as totalBytes, so both byte counts are size. "end" is expected after
    // b(null).
    assertEquals(List.of("2/2 documents, " + size + "/" + size + " bytes, SUCCESS", "end"), sink.events);
  }

  @Test
  public void bytesThatAreNotABundleGiveTheErrorThenTheEnd() {
    // The prefix claims 12 characters, but the 12 from the brace, "{not a bundl", are no JSON
    // object. The store's parse therefore fails with INVALID_ARGUMENT, which is expected as error
    // code firebase_firestore with details code invalid-argument.
    Sink sink = load(new FirestoreBundleLoader(), "12{not a bundle".getBytes());
    assertEquals(List.of("firebase_firestore invalid-argument", "end"), sink.events);
  }

  @Test
  public void snapshotArrivesThenEachChange() {
    load(new FirestoreBundleLoader(), bundle("users/ada", ADA));
    Sink sink = listen(new FirestoreListener(), "users/ada", false);
    load(new FirestoreBundleLoader(), bundle("users/ada", "{}"));
    // A listener opened with false still gets the reload, because the fields differ from the first
    // load.
    assertEquals(List.of("users/ada " + ADA, "users/ada {}"), sink.events);
  }

  @Test
  public void unchangedReloadReachesOnlyListenersOfMetadataChanges() {
    load(new FirestoreBundleLoader(), bundle("users/ada", ADA));
    Sink including = listen(new FirestoreListener(), "users/ada", true);
    Sink excluding = listen(new FirestoreListener(), "users/ada", false);
    load(new FirestoreBundleLoader(), bundle("users/ada", ADA));
    // The store posts when the fields changed or the listener asked for metadata changes.
    // including therefore gets the first snapshot and the unchanged reload, while excluding gets
    // only the first.
    assertEquals(2, including.events.size());
    assertEquals(1, excluding.events.size());
  }

  @Test
  public void referenceToNoDocumentGivesTheErrorThenTheEndAndNothingMore() {
    // "users" splits into one segment, which is odd, so the error is expected first.
    Sink sink = listen(new FirestoreListener(), "users", false);
    // This bundle stores a document at that same path, so a third entry would mean the stream went
    // on after its end.
    load(new FirestoreBundleLoader(), bundle("users", ADA));
    assertEquals(List.of("firebase_firestore invalid-argument", "end"), sink.events);
  }

  @Test
  public void noEventArrivesAfterCancel() {
    FirestoreListener listener = new FirestoreListener();
    Sink sink = listen(listener, "users/ada", false);
    listener.b(null);
    load(new FirestoreBundleLoader(), bundle("users/ada", ADA));
    // The one entry is the first snapshot of a document not yet loaded, delivered by idle before
    // b(null); the later load adds nothing.
    assertEquals(List.of("users/ada (missing)"), sink.events);
  }
}
