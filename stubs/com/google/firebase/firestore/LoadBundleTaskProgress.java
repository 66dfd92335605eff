// Stand-in for Firestore's bundle progress: documents and bytes, loaded and in all.
package com.google.firebase.firestore;

public class LoadBundleTaskProgress {
  private final String progress;

  LoadBundleTaskProgress(int documentsLoaded, int totalDocuments, long bytesLoaded, long totalBytes) {
    // The state is always SUCCESS in this stub, whereas Firestore's progress can also be RUNNING
    // or ERROR.
    progress = documentsLoaded + "/" + totalDocuments + " documents, "
        + bytesLoaded + "/" + totalBytes + " bytes, SUCCESS";
  }

  @Override
  public String toString() {
    return progress;
  }
}
