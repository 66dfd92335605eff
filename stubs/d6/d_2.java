// Stand-in for Flutter's event-channel types, under the names that the code uses.
package d6;

public final class d_2 {

  /** The stream handler: c on listen, b on cancel. */
  public interface d_3 {
    void c(Object arguments, b_2 events);

    void b(Object arguments);
  }

  /** The event sink: a for an event, b for an error, c for the end of the stream. */
  public interface b_2 {
    void a(Object event);

    void b(String code, String message, Object details);

    void c();
  }
}
