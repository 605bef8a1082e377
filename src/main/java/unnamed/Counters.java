/*
 * Holds two shared static int counters, both starting at zero.
 */
package unnamed;

public class Counters {
    public static int count;
    public static int total;
}
