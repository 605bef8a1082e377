package unnamed;

import java.io.Writer;

/** A Writer that keeps what is written in memory; toString gives the text so far. */
public class TextBufferWriter extends Writer {
    private final StringBuilder text;

    /**
     * capacity only sizes the first buffer, and the text can grow past it.
     */
    public TextBufferWriter(int capacity) {
        text = new StringBuilder(capacity);
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        text.append(chars, offset, length);
    }

    /**
     * There is nothing to flush or release, and writes after close still append.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
