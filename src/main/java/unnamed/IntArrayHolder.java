/*
 * Holds an int array; the setter stores the passed array and returns the holder for chaining.
 */
package unnamed;

public class IntArrayHolder {
    public int[] values;

    public int[] getValues() {
        return values;
    }

    public IntArrayHolder setValues(int... values) {
        this.values = values;
        return this;
    }
}
