package unnamed;

/** Marker type with no members: the base of ExtendedMarker and DomainRuleListener, and ErrorCallback2's marker. */
public interface Marker2 {
}
