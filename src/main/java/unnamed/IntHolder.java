/*
 * Mutable box for one int that callers can share and update.
 */
package unnamed;

public class IntHolder {
    public int value;
}
