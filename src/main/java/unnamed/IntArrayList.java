/*
 * Growable list of primitive int values backed by an int array and a size count, exposing both
 * boxed List-style methods and int-based ones. Only the first size slots of the array are live;
 * every structural change shifts elements with System.arraycopy and increments modCount, and each
 * mutator calls ensureMutable first. The boxed get, set, add and remove delegate to getAt,
 * replaceAt, insertAt and removeAt.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends BaseIntList implements ListSupport.IntList, PrimitiveCollection, RandomAccess {
   public int[] array;
   public int size;

   static {
      new IntArrayList(new int[0], 0).makeImmutable();
   }

   public IntArrayList() {
      // Starts empty with room for ten values before the first growth.
      this(new int[10], 0);
   }

   /**
    * The given array is used directly as the backing store, and size must not exceed its length.
    */
   public IntArrayList(int[] array, int size) {
      this.array = array;
      this.size = size;
   }

   @Override
   public void add(int index, Object element) {
      this.addAt(index, (Integer)element);
   }

   @Override
   public boolean addAll(Collection collection) {
      this.ensureMutable();
      ListSupport.checkNotNull(collection);
      // Other collections go through the generic superclass path; another IntArrayList is appended
      // with a single array copy.
      if (!(collection instanceof IntArrayList)) {
         return super.addAll(collection);
      } else {
         IntArrayList other = (IntArrayList)collection;
         int otherSize = other.size;
         if (otherSize == 0) {
            return false;
         } else {
            int newSize = this.size;
            // Checks that size + otherSize cannot overflow int before adding; the array then grows
            // to exactly the new size, for example size 8 with capacity 10 plus 5 values gives a
            // 13-slot array.
            if (2147483647 - newSize >= otherSize) {
               newSize += otherSize;
               int[] current = this.array;
               if (newSize > current.length) {
                  this.array = Arrays.copyOf(current, newSize);
               }

               System.arraycopy(other.array, 0, this.array, this.size, other.size);
               this.size = newSize;
               ++this.modCount;
               return true;
            } else {
               throw new OutOfMemoryError();
            }
         }
      }
   }

   public Integer setBoxed(int index, Integer value) {
      return this.replaceAt(index, value);
   }

   public void addInt(int value) {
      this.insertAt(this.size, value);
   }

   public void addAt(int index, Integer value) {
      this.insertAt(index, value);
   }

   @Override
   public ListSupport.IntList copyWithCapacity(int capacity) {
      // The copy's capacity must hold every live element; extra slots are zero and size is
      // unchanged.
      if (capacity >= this.size) {
         return new IntArrayList(Arrays.copyOf(this.array, capacity), this.size);
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof IntArrayList)) {
         return super.equals(obj);
      } else {
         IntArrayList other = (IntArrayList)obj;
         if (this.size != other.size) {
            return false;
         } else {
            int[] otherArray = other.array;

            // Only the live elements are compared, so lists with different capacities but the same
            // values are equal.
            for(int i = 0; i < this.size; ++i) {
               if (this.array[i] != otherArray[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   @Override
   public Object get(int index) {
      return this.getBoxed(index);
   }

   public Integer getBoxed(int index) {
      return this.getAt(index);
   }

   public int getAt(int index) {
      this.checkIndex(index);
      return this.array[index];
   }

   @Override
   public int hashCode() {
      // Uses the same 31-based formula as List.hashCode, and an Integer's hash is its value, so
      // the result matches other lists with equal elements.
      int hash = 1;

      for(int i = 0; i < this.size; ++i) {
         hash = hash * 31 + this.array[i];
      }

      return hash;
   }

   /**
    * index may equal size to append. When the array is full, capacity grows to size * 3 / 2 + 1
    * (10 becomes 16), and the elements before and after index are copied around the gap in one
    * pass.
    */
   public final void insertAt(int index, int value) {
      this.ensureMutable();
      if (index >= 0) {
         int currentSize = this.size;
         if (index <= currentSize) {
            int[] current = this.array;
            int[] grown;
            if (currentSize < current.length) {
               System.arraycopy(current, index, current, index + 1, currentSize - index);
            } else {
               grown = new int[currentSize * 3 / 2 + 1];
               System.arraycopy(current, 0, grown, 0, index);
               System.arraycopy(this.array, index, grown, index + 1, this.size - index);
               this.array = grown;
            }

            this.array[index] = value;
            ++this.size;
            ++this.modCount;
            return;
         }
      }

      throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
   }

   @Override
   public boolean remove(Object obj) {
      this.ensureMutable();

      for(int i = 0; i < this.size; ++i) {
         // Each element is boxed and compared with Integer equality, so only an Integer argument
         // can match, and only its first occurrence is removed.
         if (obj.equals(this.array[i])) {
            int[] current = this.array;
            System.arraycopy(current, i + 1, current, i, this.size - i - 1);
            --this.size;
            ++this.modCount;
            return true;
         }
      }

      return false;
   }

   @Override
   public Object remove(int index) {
      return this.removeAt(index);
   }

   public Integer removeAt(int index) {
      this.ensureMutable();
      this.checkIndex(index);
      int[] current = this.array;
      int removed = current[index];
      int currentSize = this.size;
      // Removing the last element needs no shift; the stale value beyond size is left in place.
      if (index < currentSize - 1) {
         System.arraycopy(current, index + 1, current, index, currentSize - index - 1);
      }

      --this.size;
      ++this.modCount;
      return removed;
   }

   @Override
   public void removeRange(int fromIndex, int toIndex) {
      this.ensureMutable();
      // Shifts the tail from toIndex down to fromIndex; only toIndex < fromIndex is rejected here.
      if (toIndex >= fromIndex) {
         int[] current = this.array;
         System.arraycopy(current, toIndex, current, fromIndex, this.size - toIndex);
         this.size -= toIndex - fromIndex;
         ++this.modCount;
      } else {
         throw new IndexOutOfBoundsException("toIndex < fromIndex");
      }
   }

   @Override
   public Object set(int index, Object element) {
      return this.setBoxed(index, (Integer)element);
   }

   /**
    * Replaces the value in place without changing size or modCount and returns the previous value.
    */
   public int replaceAt(int index, int value) {
      this.ensureMutable();
      this.checkIndex(index);
      int[] current = this.array;
      int previous = current[index];
      current[index] = value;
      return previous;
   }

   @Override
   public int size() {
      return this.size;
   }

   public final void checkIndex(int index) {
      if (index < 0 || index >= this.size) {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   public final String outOfBoundsMessage(int index) {
      return "Index:" + index + ", Size:" + this.size;
   }
}
