/*
 * Callback that receives an array of short values together with a size.
 */
package unnamed;

public interface ShortArrayHandler {
    void handle(short[] data, int size);
}
