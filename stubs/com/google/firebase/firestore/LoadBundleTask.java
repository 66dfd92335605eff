// Stand-in for Firestore's bundle task: the stand-in loads a bundle at once, so the task is
// finished when it is made and a listener added to it is called at once.
package com.google.firebase.firestore;

import java.util.function.Consumer;

/**
 * This stub is not a Task, whereas Firestore's LoadBundleTask extends the Play services Task of
 * its progress.
 */
public class LoadBundleTask {
  private final LoadBundleTaskProgress progress;
  private final FirebaseFirestoreException error;

  LoadBundleTask(LoadBundleTaskProgress progress, FirebaseFirestoreException error) {
    this.progress = progress;
    this.error = error;
  }

  /** Adds a success listener. */
  public LoadBundleTask s(Consumer<LoadBundleTaskProgress> listener) {
    if (progress != null) listener.accept(progress);
    return this;
  }

  public LoadBundleTask addOnFailureListener(Consumer<Exception> listener) {
    if (error != null) listener.accept(error);
    return this;
  }
}
