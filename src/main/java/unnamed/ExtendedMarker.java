/*
 * Adds no members of its own; it is Marker2 under a second type name.
 */
package unnamed;

public interface ExtendedMarker extends Marker2 {
}
