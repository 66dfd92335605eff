/*
 * Turns an exception into error details: a Firestore exception's code name is lower-cased with
 * underscores made hyphens, any other exception gets "unknown", and the message is kept as is,
 * even null.
 */
package app.errors;

import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ErrorMapper {

  /** The details sent with an error: the code, such as "invalid-argument", and the message. */
  public static Map<String, String> toErrorDetails(Exception exception) {
    Map<String, String> details = new HashMap<>();
    // Locale.ROOT keeps this lower-casing the same under every device locale, Turkish included.
    details.put("code", exception instanceof FirebaseFirestoreException
        ? ((FirebaseFirestoreException) exception).getCode().name().toLowerCase(Locale.ROOT).replace('_', '-')
        : "unknown");
    details.put("message", exception.getMessage());
    return details;
  }
}
