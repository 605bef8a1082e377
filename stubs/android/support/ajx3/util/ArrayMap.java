// Stand-in for the AJX engine's copy of the support library's ArrayMap (android.support.ajx3.util):
// the same map, from androidx.collection.
package android.support.ajx3.util;

public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
