/*
 * Declares a generic map type with a nested Node type, a root accessor and a static entry-count
 * method.
 */
package unnamed;

public class SimpleMap<K,V> {
    public Node<K,V> getRoot() {
        return null;
    }

    public static class Node<K, V> {
    }

    public static <K,V>int countEntries (Node<K,V> node, K key , V value){
        throw null;
    }
}
