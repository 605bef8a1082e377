package unnamed;

/**
 * The zoom levels between which a map overlay shows, both ends included.
 */
public class ZoomRange {
    public double min;
    public double max;

    public ZoomRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(double zoom) {
        // Both ends are inclusive; with min above max, no zoom matches.
        return zoom >= min && zoom <= max;
    }
}
