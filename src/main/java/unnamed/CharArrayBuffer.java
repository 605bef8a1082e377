/*
 * Growable character buffer. length counts the characters in use, while buffer may be larger. Each
 * append grows the array through expand when needed, and toString copies only the used prefix.
 */
package unnamed;

import java.io.Serializable;

public final class CharArrayBuffer implements Serializable {
  public char[] buffer;
  public int length;

  public CharArrayBuffer(int capacity) {
    Preconditions.checkPositive(capacity, "Buffer capacity");
    buffer = new char[capacity];
  }

  public void append(char ch) {
      int size = length + 1;
      if (size > buffer.length) {
          expand(size);
      }
      buffer[length] = ch;
      this.length = size;
  }

  public void checkBufferLength(int capacity) {
    if (capacity <= 0) {
      return;
    }
    // Reserves room for capacity more characters; zero or negative requests are ignored.
    if (capacity > buffer.length - length) {
      expand(length + capacity);
    }
  }

  public void append(String str) {
    // A null string is appended as the four characters "null".
    String n = str == null ? "null" : str;
    int length1 = n.length();
    int length2 = this.length + length1;
    if (length2 > this.buffer.length) {
      expand(length2);
    }
    n.getChars(0, length1, this.buffer, this.length);
    this.length = length2;
  }

  public final void expand(int n) {
    // New capacity is the larger of double the old size or the requested size. For example, size 4
    // with length 4 plus "abcdef" needs 10; since 8 < 10, the new array holds 10. Only the first
    // length characters are copied.
    int newLength = Math.max(buffer.length << 1, n);
    char tmp[] = new char[newLength];
    System.arraycopy(this.buffer, 0, tmp, 0, this.length);
    buffer = tmp;
  }

  @Override
  public String toString() {
    return new String(buffer, 0, length);
  }
}
