/*
 * Loads a Firestore bundle from the bytes in the arguments map and reports the outcome to the sink
 * handed to c. c keeps that sink in a field, starts loadBundle, and attaches two callbacks.
 * Results go through sendSuccess. Failures go through sendError, which reports the error and then
 * calls b on the stored sink.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.LoadBundleTaskProgress;

import d6.d_2;

import java.util.Map;
import java.util.Objects;

import app.errors.ErrorMapper;

public class FirestoreBundleLoader implements d_2.d_3 {

  /**
   * Set only in c, so b must not run before c.
   */
  private d_2.b_2 eventSink;

  @Override
  public void b(Object arguments) {
    eventSink.c();
  }

  @Override
  public void c(Object arguments, d_2.b_2 events) {
    this.eventSink = events;
    Object bundleArgument = ((Map) arguments).get("bundle");
    Object firestoreArgument = ((Map) arguments).get("firestore");

    // A missing or null entry throws NullPointerException here, before any load starts.
    Objects.requireNonNull(bundleArgument);
    Objects.requireNonNull(firestoreArgument);

    byte[] bundle = (byte[]) bundleArgument;
    FirebaseFirestore firestore = (FirebaseFirestore) firestoreArgument;

    LoadBundleTask task = firestore.loadBundle(bundle);
    task.s(result -> sendSuccess(events, result));
    task.addOnFailureListener(error -> sendError(events, error));
  }

  private static void sendSuccess(d_2.b_2 eventSink, LoadBundleTaskProgress result) {
    eventSink.a(result);
  }

  private void sendError(d_2.b_2 eventSink, Exception error) {
    Map<String, String> details = ErrorMapper.toErrorDetails(error);
    eventSink.b("firebase_firestore", error.getMessage(), details);
    b(null);
  }
}
