/*
 * Takes a name, a value and a flag, and returns at once without using them.
 */
package unnamed;

public class StatsReporter {
    public static void report(String name, String value, boolean flag) {
        // EMPTY
    }
}
