/*
 * Internal marker interface that adds nothing to BaseMarker.
 */
package unnamed

internal interface MappedMarkerType : BaseMarker
