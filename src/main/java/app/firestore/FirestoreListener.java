/*
 * Subscribes to the reference in the arguments map and forwards each snapshot, or the first error,
 * to the events object given to c. c keeps the returned registration so b can remove it. An error
 * reported in handleSnapshot calls b itself, which ends the subscription.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.m_2;
import com.google.firebase.firestore.n_2;

import d6.d_2;

import java.util.Map;
import java.util.Objects;

import app.errors.ErrorMapper;

public class FirestoreListener implements d_2.d_3 {

  ListenerRegistration registration;

  @Override
  public void c(Object arguments, d_2.b_2 events) {
    Object includeDocumentsMetadataChangesArgument =
        ((Map) arguments).get("includeMetadataChanges");
    Object referenceArgument = ((Map) arguments).get("reference");
    Objects.requireNonNull(includeDocumentsMetadataChangesArgument);
    Objects.requireNonNull(referenceArgument);

    // A true flag selects MetadataChanges.INCLUDE and false selects EXCLUDE; a non-Boolean value
    // fails the cast.
    MetadataChanges includeDocumentsMetadataChanges =
        (boolean) includeDocumentsMetadataChangesArgument
            ? MetadataChanges.INCLUDE
            : MetadataChanges.EXCLUDE;
    m_2 reference = (m_2) referenceArgument;

    registration =
        reference.d(
            includeDocumentsMetadataChanges,
            (n_2 snapshot, FirebaseFirestoreException e) ->
                handleSnapshot(events, snapshot, e));
  }

  @Override
  public void b(Object arguments) {
    if (registration != null) {
      registration.remove();
      // Clearing the field makes later b calls do nothing.
      registration = null;
    }
  }

  private void handleSnapshot(d_2.b_2 events, n_2 snapshot, FirebaseFirestoreException e) {
    // On error the snapshot is not forwarded.
    if (e != null) {
      Map<String, String> details = ErrorMapper.toErrorDetails(e);
      events.b("firebase_firestore", e.getMessage(), details);
      events.c();

      // Stop listening once an error has been reported.
      b(null);
      return;
    }

    events.a(snapshot);
  }
}
