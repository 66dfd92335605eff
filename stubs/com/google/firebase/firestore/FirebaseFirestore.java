// Stand-in for the Firestore client and its server: documents kept in memory by path, filled by
// loadBundle, and snapshot listeners that it calls on the main looper.
package com.google.firebase.firestore;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import org.json.JSONObject;

/**
 * This stub is constructed directly, whereas Firestore's client comes from getInstance and has no
 * public constructor.
 */
public class FirebaseFirestore {
  private final Map<String, String> documents = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final Handler main = new Handler(Looper.getMainLooper());

  /** Reads a bundle: elements, each a JSON object behind its decimal length in bytes. */
  public LoadBundleTask loadBundle(byte[] bundle) {
    Map<String, String> loaded = new LinkedHashMap<>();
    JSONObject metadata;
    try {
      List<JSONObject> elements = new ArrayList<>();
      for (int at = 0; at < bundle.length; ) {
        int start = at;
        while (bundle[start] != '{') start++;
        int length = Integer.parseInt(new String(bundle, at, start - at, UTF_8).trim());
        elements.add(new JSONObject(new String(bundle, start, length, UTF_8)));
        at = start + length;
      }
      metadata = elements.get(0).getJSONObject("metadata");
      for (JSONObject element : elements) {
        JSONObject document = element.optJSONObject("document");
        if (document == null) continue;
        String name = document.getString("name");
        loaded.put(name.substring(name.indexOf("/documents/") + 11), document.optString("fields", "{}"));
      }
    } catch (Exception e) {
      return new LoadBundleTask(null, new FirebaseFirestoreException(
          "Not a valid bundle: " + e.getMessage(), FirebaseFirestoreException.Code.INVALID_ARGUMENT));
    }
    for (Map.Entry<String, String> document : loaded.entrySet()) {
      String path = document.getKey();
      boolean changed = !document.getValue().equals(documents.put(path, document.getValue()));
      for (Listener listener : listeners) {
        if (listener.path.equals(path) && (changed || listener.includeMetadata)) {
          post(listener, new n_2(path, document.getValue()), null);
        }
      }
    }
    return new LoadBundleTask(new LoadBundleTaskProgress(loaded.size(),
        metadata.optInt("totalDocuments"), bundle.length, metadata.optLong("totalBytes")), null);
  }

  ListenerRegistration listen(
      String path, boolean includeMetadata, BiConsumer<n_2, FirebaseFirestoreException> callback) {
    Listener listener = new Listener(path, includeMetadata, callback);
    listeners.add(listener);
    // A document's path has an even number of segments; an empty path splits into one.
    if (path.split("/").length % 2 != 0) {
      // In this stub an odd-segment path reaches the listener as an INVALID_ARGUMENT error,
      // whereas Firestore rejects it with IllegalArgumentException when the reference is made.
      post(listener, null, new FirebaseFirestoreException("Invalid document reference: " + path,
          FirebaseFirestoreException.Code.INVALID_ARGUMENT));
    } else {
      post(listener, new n_2(path, documents.get(path)), null);
    }
    return () -> listeners.remove(listener);
  }

  private void post(Listener listener, n_2 snapshot, FirebaseFirestoreException error) {
    main.post(() -> {
      if (listeners.contains(listener)) listener.callback.accept(snapshot, error);
    });
  }

  private record Listener(
      String path, boolean includeMetadata, BiConsumer<n_2, FirebaseFirestoreException> callback) {}
}
