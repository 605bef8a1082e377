/*
 * Listener for a start event, integer error codes and integer state changes.
 */
package unnamed;

public interface StateListener {
  void onStart();

  void onError(int code);

  void onStateChanged(int state);
}
