/*
 * Sorted map that keeps its smallest keys, up to maxArraySize, in a sorted list searched by binary
 * search, and any larger keys in a TreeMap created on first overflow. Every key in the list sorts
 * before every key in the overflow map. Inserting below a full list evicts its last entry into the
 * overflow, and removing from the list refills it with the overflow's smallest entry.
 * makeImmutable freezes the map, after which every mutator, including Entry.setValue, throws
 * through checkMutable. entrySet and its iterator walk the list first and then the overflow, so
 * iteration follows key order.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 使用延迟创建的 ArrayList 与 SortedMap 实现的有序映射。
 * 元素数量不超过选定上限时只使用 ArrayList；
 * 超出上限的条目放入溢出用的 SortedMap（基于 TreeMap 实现）。
 */
public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {

  /* ==================== 静态内部类 ==================== */

  /**
   * 空迭代器与空可迭代对象的单例。
   */
  public static class EmptyIterators {

    /**
     * Stateless and never yields an element, so the one shared instance can be cast to any element
     * type; remove always throws because nothing was returned.
     */
    @SuppressWarnings("unchecked")
    public static final Iterator<Object> EMPTY_ITERATOR =
        new Iterator<Object>() {
          @Override
          public boolean hasNext() {
            return false;
          }

          @Override
          public Object next() {
            throw new NoSuchElementException();
          }

          @Override
          public void remove() {
            throw new UnsupportedOperationException();
          }
        };

    /**
     * Each iterator() call hands back the same shared empty iterator.
     */
    @SuppressWarnings("unchecked")
    public static final Iterable<Object> EMPTY_ITERABLE =
        new Iterable<Object>() {
          @Override
          public Iterator<Object> iterator() {
            return getEmptyIterator();
          }
        };

    /**
     * 获取一个不执行任何操作（no-op）的迭代器实例。
     */
    @SuppressWarnings("unchecked") // 由类型擦除引起的未检查类型转换警告
    public static <T> Iterator<T> getEmptyIterator() {
      return (Iterator<T>) EMPTY_ITERATOR;
    }

    /**
     * 获取一个不执行任何操作（no-op）的可迭代对象实例。
     */
    @SuppressWarnings("unchecked") // 由类型擦除引起的未检查类型转换警告
    public static <T> Iterable<T> getEmptyIterable() {
      return (Iterable<T>) EMPTY_ITERABLE;
    }
  }

  /* ==================== 非静态成员变量 ==================== */

  // 数组部分最多容纳的条目数
  public final int maxArraySize;
  // 按键有序的数组部分，首次写入前是不可变的空列表
  public List<Entry> entryList;
  /**
   * Holds keys beyond the list. It starts as the shared empty map, becomes a TreeMap through
   * getOverflowSortedMap, and becomes an unmodifiable view after makeImmutable.
   */
  public Map<K, V> overflowEntries;
  /**
   * Once true it never goes back; checkMutable reads it before every change.
   */
  public boolean isImmutable;
  /**
   * Created on the first entrySet call. EntrySet keeps no state of its own, so two threads racing
   * here only build interchangeable views.
   */
  public volatile EntrySet lazyEntrySet;
  // 溢出映射的逆序视图
  public Map<K, V> descendingOverflowEntries;

  public SmallSortedMap(int arraySize) {
    this.maxArraySize = arraySize;
    // Shared immutable empties avoid allocation until the first write, when ensureListCapacity and
    // getOverflowSortedMap swap in real collections.
    this.entryList = Collections.emptyList();
    this.overflowEntries = Collections.emptyMap();
    this.descendingOverflowEntries = Collections.emptyMap();
  }

  /**
   * 创建以字段描述符为键的映射；变为不可变时，重复字段的列表值也被包装为不可修改的列表。
   */
  public static <FieldDescriptorType extends FieldSet.FieldDescriptor<FieldDescriptorType>>
      SmallSortedMap<FieldDescriptorType, Object> createFieldMap(int arraySize) {
    return new SmallSortedMap<FieldDescriptorType, Object>(arraySize) {
      @Override
      @SuppressWarnings("unchecked")
      public void makeImmutable() {
        // Values are wrapped before super.makeImmutable sets the flag, because afterwards setValue
        // on an entry would throw.
        if (!isImmutable()) {
          for (int i = 0; i < getEntryCount(); i++) {
            final Map.Entry<FieldDescriptorType, Object> entry = getEntryAt(i);
            if (entry.getKey().isRepeated()) {
              // Unchecked cast: a repeated field's value must be a List, or this throws
              // ClassCastException.
              entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
          }
          for (Map.Entry<FieldDescriptorType, Object> entry : getOverflowIterable()) {
            if (entry.getKey().isRepeated()) {
              entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
          }
        }
        super.makeImmutable();
      }

      @Override
      public Object put(FieldDescriptorType key, Object value) {
        // Same as the inherited put: it delegates to insertOrUpdate.
        return super.insertOrUpdate(key, value);
      }
    };
  }

  @Override
  public void clear() {
    checkMutable();

    // Collections are emptied in place, so an ArrayList or TreeMap already created stays for
    // reuse; the guards skip collections that hold nothing.
    if (!this.entryList.isEmpty()) {
      this.entryList.clear();
    }

    if (!this.overflowEntries.isEmpty()) {
      this.overflowEntries.clear();
    }
  }

  @Override
  public boolean containsKey(Object key) {
    // A key of another type can make the cast or compareTo throw ClassCastException. The list is
    // searched first, then the overflow map.
    @SuppressWarnings("unchecked")
    Comparable<K> comparableKey = (Comparable<K>) key;

    // 检查两个集合 !
    return binarySearchInEntryList((K) comparableKey) >= 0
        || this.overflowEntries.containsKey(comparableKey);
  }

  /**
   * The list itself is not wrapped; its entries are guarded instead, because Entry.setValue calls
   * checkMutable.
   */
  public void makeImmutable() {
    if (!isImmutable) {
      // 空映射换成共享的空映射，否则包装为不可修改的映射。
      this.overflowEntries =
          this.overflowEntries.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(this.overflowEntries);
      this.descendingOverflowEntries =
          this.descendingOverflowEntries.isEmpty()
              ? Collections.<K, V>emptyMap()
              : Collections.unmodifiableMap(this.descendingOverflowEntries);

      isImmutable = true;
    }
  }

  /**
   * 如果此映射为不可变，则返回 true。
   */
  public boolean isImmutable() {
    return this.isImmutable;
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    if (this.lazyEntrySet == null) {
      this.lazyEntrySet = new EntrySet();
    }
    return this.lazyEntrySet;
  }

  /**
   * Counts only the entries in the list, not those in the overflow.
   */
  public int getEntryCount() {
    return entryList.size();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof SmallSortedMap)) {
      return super.equals(object);
    }

    SmallSortedMap<?, ?> other = (SmallSortedMap<?, ?>) object;
    int size = size();
    if (size != other.size()) {
      return false;
    }

    // When both maps split their entries the same way, both lists hold the same keys in the same
    // order, so they can be compared position by position, followed by the overflow maps.
    // Otherwise the general entry-set comparison is used. Example: two maps of size 5, each with 3
    // list entries, compare 3 pairs and then their two 2-entry overflow maps.
    int numArrayEntries = getEntryCount();
    if (numArrayEntries != other.getEntryCount()) {
      return entrySet().equals(other.entrySet());
    }
    for (int i = 0; i < numArrayEntries; i++) {
      if (!getEntryAt(i).equals(other.getEntryAt(i))) {
        return false;
      }
    }
    if (numArrayEntries != size) {
      return this.overflowEntries.equals(other.overflowEntries);
    }

    return true;
  }

  @Override
  public V get(Object key) {
    @SuppressWarnings("unchecked")
    Comparable<K> comparableKey = (Comparable<K>) key;
    int index = binarySearchInEntryList((K) comparableKey);
    if (index >= 0) {
      return entryList.get(index).getValue();
    }
    return this.overflowEntries.get(comparableKey);
  }

  @Override
  public int hashCode() {
    // Sums entry hashes, each key xor value, as the Map contract requires, so equal maps of any
    // Map type hash alike.
    int count = 0;
    for (int i = 0, length = getEntryCount(); i < length; i++) {
      count += this.entryList.get(i).hashCode();
    }
    return getOverflowSize() > 0 ? count + this.overflowEntries.hashCode() : count;
  }

  /**
   * 返回此映射的简单数组中的第 i 个条目。
   *
   * @throws IndexOutOfBoundsException 如果 i 超出数组索引的范围。
   */
  public Map.Entry<K, V> getEntryAt(int index) {
    return this.entryList.get(index);
  }

  /**
   * 在映射的溢出区域中的条目数。
   */
  public int getOverflowSize() {
    return this.overflowEntries.size();
  }

  /**
   * 返回溢出条目的可迭代对象。
   */
  public Iterable<Map.Entry<K, V>> getOverflowIterable() {
    return this.overflowEntries.isEmpty()
        ? EmptyIterators.<Map.Entry<K, V>>getEmptyIterable()
        : this.overflowEntries.entrySet();
  }

  /**
   *
   * @throws UnsupportedOperationException 如果映射是不可变的
   */
  public final void checkMutable() {
    if (this.isImmutable) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * 获取溢出条目所用的映射，必要时先换成 TreeMap，
   * 保证返回的映射为 {@link SortedMap} 的实例。
   */
  public final SortedMap<K, V> getOverflowSortedMap() {
    checkMutable();
    // The empty check keeps an overflow map that already holds entries. The TreeMap orders keys by
    // K's compareTo, the same ordering the list uses.
    if (this.overflowEntries.isEmpty() && !(this.overflowEntries instanceof TreeMap)) {
      TreeMap<K, V> treeMap = new TreeMap<K, V>();
      this.overflowEntries = treeMap;
      this.descendingOverflowEntries = treeMap.descendingMap();
    }
    // The cast holds because checkMutable rules out the unmodifiable wrapper and an empty map has
    // just been replaced.
    return (SortedMap<K, V>) this.overflowEntries;
  }

  @Override
  public V put(K key, V value) {
    return insertOrUpdate(key, value);
  }

  /**
   * 尝试在已排序的条目列表中找到给定键，使用二分查找算法。
   * 返回表示键是否找到的整数（如果找到，则返回的是找到的条目在列表中的索引位置 ；
   * 如果没有找到，则返回的是插入点的负数引用，表示为负的数组索引。
   * 插入点定义为键应该被插入的点，使用二分搜索的惯例，返回第一个大于给定键的元素索引，如果所有元素都小于给定键，则索引等于数组的长度。
   */
  public final int binarySearchInEntryList(K comparableKey) {

    // Checking the last entry first makes appending ascending keys cost one comparison. Example
    // with keys [2,5,9]: key 10 returns -(2+2) = -4, meaning insertion point 3; key 9 returns 2;
    // key 4 narrows to lo=1 and returns -2.
    int lo = 0;
    int hi = this.entryList.size() - 1;

    if (hi >= 0) {
      // 请先检查最后一个条目。
      int cmp = comparableKey.compareTo(entryList.get(hi).getComparableKey());
      if (cmp > 0) {
        return -(hi + 2);
      } else if (cmp == 0) {
        return hi;
      }
    }

    while (lo <= hi) {
      int mid = (lo + hi) / 2;
      int midVal = comparableKey.compareTo(this.entryList.get(mid).getComparableKey());

      if (midVal < 0) {
        hi = mid - 1;
      } else if (midVal > 0) {
        lo = mid + 1;
      } else {
        return mid; // 找到了
      }
    }
    return -(lo + 1); // 未找到
  }

  /**
   * 将键值对插入映射，或更新现有键的值。
   * 数组已满时插入新键会把最后一个条目移入溢出映射。
   */
  public V insertOrUpdate(K key, V value) {
    checkMutable();
    // Example with maxArraySize 2 and list [2,5]: inserting 3 gives index 1, so the full list
    // sends 5 to the overflow and becomes [2,3]. Inserting 7 then finds insertion point 2, which
    // is at capacity, so 7 goes straight to the overflow.
    int index = binarySearchInEntryList(key);
    if (index >= 0) {
      return this.entryList.get(index).setValue(value);
    }
    // Reached only for a new key, so an update never allocates.
    ensureListCapacity();

    index = -(index + 1);

    // 插入点超出数组容量时，该条目放不进数组，直接放入溢出映射
    if (index >= this.maxArraySize) {
      // An insertion point at capacity can occur only when the list is full, and the key is then
      // above every list key, so the list-before-overflow order holds. put also updates a key that
      // is already in the overflow.
      return getOverflowSortedMap().put(key, value);
    }

    // 如果索引没有超出数组容量，存在两种情况：
    // （1）数组已经满了，抓出数组的最后一个数据，放入溢出映射中，然后将新值插入到 index 位置。
    // （2）数组没有满，将新值插入到 index 位置，后面的数据后移，没有数据溢出。
    if (this.entryList.size() == this.maxArraySize) {
      SmallSortedMap<K, V>.Entry lastEntry = this.entryList.remove(this.maxArraySize - 1);
      getOverflowSortedMap().put(lastEntry.getComparableKey(), lastEntry.getValue());
    }

    // The key was below the list's last key, so by the ordering rule it cannot be in the overflow,
    // and null is returned as for a new key.
    this.entryList.add(index, new Entry(key, value));
    return null;
  }

  /**
   * 首次写入时才把不可变的空列表换成 ArrayList。
   */
  public final void ensureListCapacity() {
    checkMutable();
    // After clear the ArrayList stays, so only the initial empty list is replaced. Its capacity is
    // preset to maxArraySize.
    if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
      this.entryList = new ArrayList<Entry>(this.maxArraySize);
    }
  }

  @Override
  public V remove(Object key) {
    checkMutable();
    @SuppressWarnings("unchecked") // for cast to Comparable
        Comparable<K> comparableKey = (Comparable<K>) key;
    int index = binarySearchInEntryList((K) comparableKey);

    // 如果在数组中找到了这个键，就移除它。
    if (index >= 0) {
      return removeEntryAt(index);
    }
    // 如果在数组中没有找到这个键，就试试在溢出映射中删除它。
    if (this.overflowEntries.isEmpty()) {
      return null;
    }
    // 从溢出映射中移除该键，并返回其值。
    return this.overflowEntries.remove(comparableKey);
  }

  public final V removeEntryAt(int index) {
    checkMutable();
    // Appending at the end keeps the list sorted, since the overflow's smallest key is above every
    // list key. This also keeps the list full whenever the overflow is non-empty.
    V removed = this.entryList.remove(index).getValue();

    if (!this.overflowEntries.isEmpty()) {
      // 从溢出映射中取出最小的条目补回数组。
      Iterator<Map.Entry<K, V>> iter = getOverflowSortedMap().entrySet().iterator();
      this.entryList.add(new Entry(iter.next()));
      iter.remove();
    }
    return removed;
  }

  @Override
  public int size() {
    return this.entryList.size() + this.overflowEntries.size();
  }

  public class Entry implements Comparable<SmallSortedMap<K, V>.Entry>, Map.Entry<K, V> {

    /**
     * The final key fixes an entry's position in the list; only the value can change.
     */
    public final K key;
    public V value;

    public Entry(Map.Entry<K, V> copy) {
      this(copy.getKey(), copy.getValue());
    }

    public Entry(K key, V value) {
      this.key = key;
      this.value = value;
    }

    public K getComparableKey() {
      return this.key;
    }

    @Override
    public K getKey() {
      return this.getComparableKey();
    }

    @Override
    public V getValue() {
      return this.value;
    }

    @Override
    public int compareTo(SmallSortedMap<K, V>.Entry other) {
      return getComparableKey().compareTo(other.getComparableKey());
    }

    @Override
    public boolean equals(Object object) {
      if (object == this) {
        return true;
      }
      if (!(object instanceof Map.Entry)) {
        return false;
      }

      Map.Entry<?, ?> other = (Map.Entry<?, ?>) object;
      return equalsNullSafe(this.key, other.getKey()) && equalsNullSafe(this.value, other.getValue());
    }

    // 检查两个对象是否相等。检查是否任何一个为 null, 是 => 检查另一是否也为 null 否 => 使用 equals 进行比较
    public final boolean equalsNullSafe(Object thiz, Object that) {
      return thiz == null ? that == null : thiz.equals(that);
    }

    @Override
    public int hashCode() {
      // Uses the Map.Entry formula, so equality and hashing agree with entries from other maps.
      return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public V setValue(V newValue) {
      // Checked here so entries reached through iteration or getEntryAt cannot change a frozen
      // map.
      checkMutable();
      V oldValue = this.value;
      this.value = newValue;
      return oldValue;
    }

    @Override
    public String toString() {
      return key + "=" + value;
    }
  }

  /** 懒加载的 entrySet 视图 */
  public class EntrySet extends AbstractSet<Map.Entry<K, V>> {

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
      return new EntryIterator();
    }

    @Override
    public int size() {
      return SmallSortedMap.this.size();
    }

    @Override
    public boolean contains(Object object) {
      // The cast has no type check, so a non-entry argument throws ClassCastException. An entry
      // counts as present when the map's value for its key equals its value, compared null-safe.
      Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
      V existing = SmallSortedMap.this.get(entry.getKey());
      Object value = entry.getValue();
      return existing == value || (existing != null && existing.equals(value));
    }

    @Override
    public boolean add(Map.Entry<K, V> entry) {
      // A key already present with another value is not contained, so its value is replaced and
      // true is returned.
      if (!contains(entry)) {
        SmallSortedMap.this.insertOrUpdate(entry.getKey(), entry.getValue());
        return true;
      }
      return false;
    }

    @Override
    public boolean remove(Object object) {
      Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
      // Removes the key only when it maps to the given value.
      if (contains(entry)) {
        SmallSortedMap.this.remove(entry.getKey());
        return true;
      }
      return false;
    }

    @Override
    public void clear() {
      SmallSortedMap.this.clear();
    }
  }

  /** 先遍历数组部分、再遍历溢出映射的迭代器。 */
  public class EntryIterator implements Iterator<Map.Entry<K, V>> {

    /**
     * Index into the list, -1 before the first next so that ++pos lands on 0.
     */
    public int pos = -1;
    public Iterator<Map.Entry<K, V>> lazyOverflowIterator;
    public boolean nextCalledBeforeRemove;

    /**
     * Checking for an empty overflow first avoids creating the overflow iterator when there is
     * nothing to walk.
     */
    @Override
    public boolean hasNext() {
      // 如果下一个在 List 范围内或者在溢出范围内
      return (pos + 1) < entryList.size()
          || (!overflowEntries.isEmpty() && getOverflowIterator().hasNext());
    }

    @Override
    public Map.Entry<K, V> next() {
      // 在判断调用 next 的时候就开启准备 remove 的模式，并在调用 remove 的时候置为 false。
      nextCalledBeforeRemove = true;
      // 如果 pos + 1 在当前集合的范围内，就用；
      // 当在范围之外时，就用懒加载的迭代器中的下一个元素。
      if (++pos < entryList.size()) {
        return entryList.get(pos);
      }
      return getOverflowIterator().next();
    }

    @Override
    public void remove() {
      if (!nextCalledBeforeRemove) {
        // 没执行 next 就 remove
        throw new IllegalStateException("remove() was called before next()");
      }
      nextCalledBeforeRemove = false;
      checkMutable();

      // Stepping pos back lets the next ++pos return the entry that slid into this slot, including
      // one refilled from the overflow.
      if (pos < entryList.size()) {
        // pos 为当前指针。
        // 如果 pos 指针落在当前 List 范围内，直接移除，并且回退指针。
        removeEntryAt(pos--);
      } else {
        // 否则从溢出映射的迭代器中移除
        getOverflowIterator().remove();
      }
    }

    // 获取一个从溢出映射的 entrySet 中得到的迭代器
    public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
      // Created once and kept, so the overflow is walked by a single iterator across calls.
      if (this.lazyOverflowIterator == null) {
        this.lazyOverflowIterator = overflowEntries.entrySet().iterator();
      }
      return this.lazyOverflowIterator;
    }
  }
}
