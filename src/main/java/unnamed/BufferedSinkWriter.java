/*
 * Buffers writes in memory in front of the wrapped sink rs1. Each write appends to buffer and then
 * calls emitCompleteSegments, which hands the sink only the byte count completeSegmentByteCount
 * reports. Any partial tail stays buffered until flush or close pushes the whole buffer. After
 * close, writes and flush throw IllegalStateException, while close itself runs only once and
 * always tries to close the sink.
 */
package unnamed;

import java.io.IOException;

public final class BufferedSinkWriter implements is1 {

  public final Buffer3 buffer;
  public final rs1 sink;
  /**
   * Set only at the end of close, and checked by every write and by flush.
   */
  public boolean closed;

  public BufferedSinkWriter(rs1 sink) {
    this(sink,new Buffer3());
  }

  /**
   * Only the sink is null-checked here; the buffer argument is taken as given.
   */
  public BufferedSinkWriter(rs1 sink,Buffer3 buffer) {
    if (sink == null) {
      throw new IllegalArgumentException("sink == null");
    }
    this.buffer = buffer;
    this.sink = sink;
  }

  @Override
  public long a(StreamSource source) throws IOException {
    if (source == null) {
      throw new IllegalArgumentException("source == null");
    }

    long totalBytesRead = 0;
    // Passes 2048 as the byte count to each read and sums the returned counts until the source
    // reports -1. There is no closed check before the first read, but emitCompleteSegments throws
    // right after it.
    for (long readCount; (readCount = source.read(buffer, 2048)) != -1; ) {
      totalBytesRead += readCount;
      emitCompleteSegments();
    }
    return totalBytesRead;
  }

  @Override
  public Buffer3 a() {
    return this.buffer;
  }

  @Override
  public is1 a(long v) throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    buffer.writeLong(v);
    emitCompleteSegments();
    return this;
  }

  @Override
  public is1 a(String string) throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    buffer.writeString(string);
    return emitCompleteSegments();
  }

  @Override
  public void close()  {
    if (closed) {
      return;
    }

    // Keep the first failure but still close the sink.
    Throwable thrown = null;
    // A write failure is held here so that the sink is still closed below.
    try {
      if (buffer.size > 0) {
        sink.e(buffer, buffer.size);
      }
    } catch (Throwable e) {
      thrown = e;
    }

    try {
      sink.close();
    } catch (Throwable e) {
      // A close failure is kept only when the final write did not already fail, so the first error
      // is the one rethrown.
      if (thrown == null) thrown = e;
    }
    // Set even when an error is pending, so a later call to close returns at once.
    closed = true;

    if (thrown != null) ThrowUtil.rethrow(thrown);
  }

  @Override
  public void e(Buffer3 source, long byteCount) throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    buffer.e(source, byteCount);
    emitCompleteSegments();
  }

  @Override
  public is1 f(ks1 byteString) throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    buffer.writeByteString(byteString);
    return emitCompleteSegments();
  }

  @Override
  public void flush() throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    // Unlike emitCompleteSegments, passes the whole buffer, including any partial tail, before
    // flushing the sink.
    if (buffer.size > 0) {
      sink.e(buffer, buffer.size);
    }
    sink.flush();
  }

  /**
   * Returns this so that the chaining write methods can return its result directly.
   */
  public is1 emitCompleteSegments() throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    long byteCount = buffer.completeSegmentByteCount();
    if (byteCount > 0) {
      sink.e(buffer, byteCount);
    }

    return this;
  }

  @Override public String toString() {
    return "buffer(" + sink + ")";
  }

  @Override
  public is1 write(byte[] source) throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    buffer.writeByteArray(source);
    return emitCompleteSegments();
  }

  @Override
  public is1 write(byte[] source, int offset, int byteCount) throws IOException {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    buffer.writeByteRange(source, offset, byteCount);
    return emitCompleteSegments();
  }
}
