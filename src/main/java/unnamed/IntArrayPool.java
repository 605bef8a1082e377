/*
 * Adapts int arrays to an array pool by creating and measuring them and reporting 4 bytes per
 * element.
 */
package unnamed;

public final class IntArrayPool implements ArrayPoolAdapter<int[]> {
    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public int getLength(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int size) {
        return new int[size];
    }
}
