/*
 * Append-only pair of parallel arrays that holds an int tag and an object for each entry, grows as
 * entries are added and can be frozen. addEntry checks mutability, then capacity, then writes both
 * arrays at index size. equals and hashCode compare and hash only the first size slots, so spare
 * capacity is ignored. concat builds a new instance from two others, and appendTo prints each
 * entry through FieldPrinter.
 */
package unnamed;

import java.util.Arrays;

final public class GrowableArray {

    public GrowableArray() {
        this(0, new int[MIN_CAPACITY], new Object[MIN_CAPACITY], true);
    }

    /**
     * objects[i] and ints[i] form one entry; only indices below size are meaningful.
     */
    public Object[] objects;
    public int[] ints;
    public int size;
    /**
     * False indicates that {@link #makeImmutable()} has been called and all future change
     * attempts should fail.
     */
    public boolean mutable;

    public static int hashCodeInts(int[] values, int count) {
        int result = 17;
        for (int i = 0; i < count; i++) {
            result = (result * 31) + values[i];
        }
        return result;
    }

    private static final int MIN_CAPACITY = 8;

    public static int hashCodeObjects(Object[] values, int count) {
        int result = 17;
        for (int i = 0; i < count; i++) {
            result = (result * 31) + values[i].hashCode();
        }
        return result;
    }

    /**
     * Copies first's arrays, truncated or padded to the combined size, then places second's
     * entries after them. For sizes 2 and 3 the result holds 5 entries at capacity 5, and it is
     * mutable even when both inputs are frozen.
     */
    public static GrowableArray concat(GrowableArray first, GrowableArray second) {
        int size = first.size + second.size;
        int[] ints = Arrays.copyOf(first.ints, size);
        System.arraycopy(second.ints, 0, ints, first.size, second.size);

        Object[] objects = Arrays.copyOf(first.objects, size);
        System.arraycopy(second.objects, 0, objects, first.size, second.size);

        return new GrowableArray(size, ints, objects, true);
    }

    /**
     * Shared zero-capacity instance created frozen, so any addEntry on it throws.
     */
    public static final GrowableArray EMPTY_LIST = new GrowableArray(0, new int[0], new Object[0], false);

    public static boolean equalsInts(int[] a, int[] b, int count) {
        for (int i = 0; i < count; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsObjects(Object[] first, Object[] second, int count) {
        for (int i = 0; i < count; i++) {
            if (!first[i].equals(second[i])) {
                return false;
            }
        }
        return true;
    }

    public static GrowableArray emptyList() {
        return EMPTY_LIST;
    }

    public static GrowableArray newList() {
        return new GrowableArray();
    }

    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Throws UnsupportedOperationException on a frozen list before touching the arrays, so a
     * failed add leaves the list unchanged.
     */
    public void addEntry(int tag, Object value) {
        ensureMutable();
        ensureCapacity();
        ints[size] = tag;
        objects[size] = value;
        size++;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof GrowableArray)) {
            return false;
        }
        GrowableArray growableArray = (GrowableArray) o;
        if (size == growableArray.size
                && equalsInts(ints, growableArray.ints, size)
                && equalsObjects(objects, growableArray.objects, size)) {
            return true;
        }
        return false;
    }

    public void appendTo(StringBuilder builder, int level) {
        for (int i = 0; i < size; i++) {
            FieldPrinter.printField(builder, level, String.valueOf(TagUtil.fieldNumber(ints[i])), objects[i]);
        }
    }

    @Override
    public int hashCode() {
        // Seeded as 17 * 31 + size; an empty list ends at (527 * 31 + 17) * 31 + 17 = 506991.
        int hash = (GrowableArray.this.size + 527);
        int hash2 = (hash * 31) + hashCodeInts(ints, size);
        return (hash2 * 31) + hashCodeObjects(objects, size);
    }

    public void ensureCapacity() {
        int capacity = size;
        // Grows only when full: arrays shorter than 4 gain 8 slots and others grow by half, so a
        // full capacity of 8 becomes 12 and 12 becomes 18.
        if (capacity == ints.length) {
            int newSize = capacity + (capacity < 4 ? MIN_CAPACITY : capacity >> 1);
            ints = Arrays.copyOf(ints, newSize);
            objects = Arrays.copyOf(objects, newSize);
        }
    }

    public void makeImmutable() {
        mutable = false;
    }

    public GrowableArray(int size, int[] ints, Object[] objects, boolean mutable) {
        this.size = size;
        this.ints = ints;
        this.objects = objects;
        this.mutable = mutable;
    }
}
