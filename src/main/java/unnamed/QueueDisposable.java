/*
 * An ItemQueue that also maps an int index to another int.
 */
package unnamed;

public interface QueueDisposable<T> extends ItemQueue<T> {

    int mapIndex(int i);
}
