/*
 * Contract for something that can be shown and hidden on request.
 */
package unnamed;

public interface Showable {
  void show();
  void hide();
}
