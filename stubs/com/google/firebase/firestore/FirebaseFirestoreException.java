// Stand-in for Firestore's exception: a message and a code.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
  /**
   * This stub has only INVALID_ARGUMENT, whereas Firestore's Code has many more values, such as
   * NOT_FOUND.
   */
  public enum Code {
    INVALID_ARGUMENT
  }

  private final Code code;

  public FirebaseFirestoreException(String message, Code code) {
    super(message);
    this.code = code;
  }

  public Code getCode() {
    return code;
  }
}
