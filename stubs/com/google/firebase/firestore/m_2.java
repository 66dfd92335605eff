// Stand-in for Firestore's document reference: a path in a FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.function.BiConsumer;

public class m_2 {
  private final FirebaseFirestore firestore;
  private final String path;

  public m_2(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
  }

  /** Adds a snapshot listener. */
  public ListenerRegistration d(
      MetadataChanges changes, BiConsumer<n_2, FirebaseFirestoreException> listener) {
    return firestore.listen(path, changes == MetadataChanges.INCLUDE, listener);
  }
}
