/*
 * Holds booleans in a growable primitive array, where count marks how many leading slots are in
 * use and the rest is spare capacity. Boxed List methods (get, set, add, remove) delegate to
 * primitive counterparts (getPrimitive, replace, insert, removeAt), which check mutability and
 * bounds before touching the array. Each of its own structural changes bumps modCount. equals,
 * hashCode-compatible comparison and addAll take a fast path when the other side is also a
 * BooleanList and otherwise defer to the superclass.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class BooleanList extends BaseIntList implements ListSupport.CopyableList, NonBoxingCollection, RandomAccess {
    static {
        new BooleanList(new boolean[0], 0).makeImmutable();
    }

    /**
     * Backing store; only indices below count hold list values, and its length is the current
     * capacity.
     */
    public boolean[] elements;
    public int count; // indicates the number of elements in the list

    public BooleanList() {
        // Starts empty with room for ten values before the first resize.
        this(new boolean[10], 0);
    }

    /**
     * Like {@link #set} but avoids boxing the return value.
     */
    public final boolean replace(int index, boolean element) {
        // Mutability is checked before the index, so an immutable list rejects the call even for a
        // bad index; the previous value is returned.
        checkMutable();
        checkIndex(index);
        boolean result = elements[index];
        elements[index] = element;
        return result;
    }

    @Override
    public final Object set(int index, Object element) {
        // A non-Boolean argument fails the cast, and a null one fails when setBoxed unboxes it.
        return setBoxed(index, (Boolean) element);
    }

    /**
     * Like {@link #set} but explicitly boxes the return value.
     */
    public final Boolean setBoxed(int index, Boolean element) {
        return replace(index, element);
    }

    /**
     * Like {@link #add(Object)} but does not autobox the primitive.
     */
    public final void append(boolean element) {
        // Appending is insertion at index count, which insert accepts because its upper bound is
        // inclusive.
        insert(count, element);
    }

    @Override
    public final void add(int index, Object element) {
        insertBoxed(index, (Boolean) element);
    }

    /**
     * Like {@link #add(int, Object)} but does not autobox the primitive.
     */
    public final void insert(int index, boolean element) {
        checkMutable();
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        // With spare capacity the tail moves right by one in place; System.arraycopy handles the
        // overlapping ranges.
        if (count < elements.length) {
            // Shift everything over to make room
            System.arraycopy(elements, index, elements, index + 1, count - index);
        } else {
            // Resize to 1.5x the size
            int length = ((count * 3) / 2) + 1;
            // Growth example: count 10 gives length 16, count 1 gives 2, and count 0 gives 1, so
            // the +1 ensures the array always grows.
            boolean[] newArray = new boolean[length];

            // Copy the first part directly
            System.arraycopy(elements, 0, newArray, 0, index);

            // Copy the rest shifted over by one to make room
            System.arraycopy(elements, index, newArray, index + 1, count - index);
            elements = newArray;
        }
        // Both branches leave slot index free, so the write and count increment are shared.
        elements[index] = element;
        count++;
        modCount++;
    }

    public final void insertBoxed(int index, Boolean element) {
        insert(index, element);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BooleanList)) {
            return super.equals(o);
        }
        BooleanList other = (BooleanList) o;
        // Only the first count slots are compared, so lists with equal contents but different
        // capacities are equal.
        if (count != other.count) {
            return false;
        }

        boolean[] otherElements = other.elements;
        for (int i = 0; i < count; i++) {
            if (elements[i] != otherElements[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the List hash scheme of multiplying by 31 per element; one element e gives 31 +
        // hashBoolean(e).
        int result = 1;
        for (int i = 0; i < count; i++) {
            result = (31 * result) + ListSupport.hashBoolean(elements[i]);
        }
        return result;
    }

    /**
     * Like {@link #get} but avoids autoboxing the return value.
     */
    public final boolean getPrimitive(int index) {
        // Bounds come from count, not the array length, so spare slots can't be read.
        checkIndex(index);
        return elements[index];
    }

    @Override
    public final Object get(int index) {
        return getBoxed(index);
    }

    /**
     * Like {@link #get} but explicitly boxes the return value.
     */
    public final Boolean getBoxed(int index) {
        return getPrimitive(index);
    }

    @Override
    public final ListSupport.CopyableList trimmedCopy(int newSize) {
        // The requested size must hold every value; Arrays.copyOf pads extra slots with false,
        // e.g. count 3 and newSize 5 give a length-5 array with count 3.
        if (newSize < count) {
            throw new IllegalArgumentException();
        }

        return new BooleanList(Arrays.copyOf(elements, newSize), count);
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final void removeRange(int start, int end) {
        checkMutable();
        // Values from end onward slide down to start; e.g. count 5, start 1, end 3 moves slots 3
        // and 4 to 1 and 2 and leaves count 3.
        if (end < start) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        System.arraycopy(elements, end, elements, start, count - end);
        int numRemoved = end - start;
        count -= numRemoved;
        modCount++;
    }

    @Override
    public final boolean remove(Object o) {
        checkMutable();
        for (int i = 0; i < count; i++) {
            // Each element is boxed for equals, so only a Boolean argument can match; only the
            // first match is removed.
            if (o.equals(elements[i])) {
                System.arraycopy(elements, i + 1, elements, i, count - i - 1);
                count--;
                modCount++;
                return true;
            }
        }
        return false;
    }

    /**
     * Like {@code remove(int)} but avoids autoboxing.
     */
    public final Boolean removeAt(int index) {
        checkMutable();
        checkIndex(index);
        boolean value = elements[index];
        // Removing the last element needs no shift; decrementing count drops it.
        if (index < count - 1) {
            System.arraycopy(elements, index + 1, elements, index, count - index - 1);
        }
        count--;
        modCount++;
        return value;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + count;
    }

    @Override
    public final boolean addAll(Collection c) {
        checkMutable();
        ListSupport.checkNotNull(c);
        if (!(c instanceof BooleanList)) {
            return super.addAll(c);
        }

        BooleanList list = (BooleanList) c;
        if (list.count == 0) {
            return false;
        }

        // Headroom before int overflow; a sum above Integer.MAX_VALUE can't be stored.
        int overflow = Integer.MAX_VALUE - count;
        if (overflow < list.count) {
            // It's impossible to hold so many elements. This has to be an error.
            throw new OutOfMemoryError();
        }

        int resultCount = count + list.count;
        if (resultCount > elements.length) {
            // Grows to exactly the combined size with no slack, unlike insert's 1.5x growth.
            elements = Arrays.copyOf(elements, resultCount);
        }

        System.arraycopy(list.elements, 0, elements, count, list.count);
        count = resultCount;
        ++modCount;
        return true;
    }

    @Override
    public final int size() {
        return count;
    }

    /**
     * The given array is adopted by reference, not copied; count must not exceed its length.
     */
    public BooleanList(boolean[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }
}
