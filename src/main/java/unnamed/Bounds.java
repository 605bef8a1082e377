/*
 * Plain mutable rectangle of four int edges, with no checks on their order.
 */
package unnamed;

public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
