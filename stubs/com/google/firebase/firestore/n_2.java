// Stand-in for Firestore's document snapshot: its path, and its fields as JSON where it exists.
package com.google.firebase.firestore;

public class n_2 {
  private final String path;
  private final String fields;

  n_2(String path, String fields) {
    this.path = path;
    this.fields = fields;
  }

  @Override
  public String toString() {
    return path + " " + (fields != null ? fields : "(missing)");
  }
}
