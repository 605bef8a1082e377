/*
 * Forwards writes to the wrapped sink while counting only the bytes that sink consumed. finish
 * reports an OrderException when data ends short of the expected length.
 */
package unnamed;

// 限制写入长度，在达到定长 contentLength 后主动调用 finish() 通知完成
public class LengthLimitedSink extends ForwardingSink2 {
    public long bytesRead;
    public long contentLength;
    public Buffer2 buffer = new Buffer2();

    public LengthLimitedSink(long length) {
        this.contentLength = length;
    }

    @Override
    public void write(Request3 request, Buffer2 source) {
        int contentSize = source.remaining();
        // Caps the slice at the bytes still owed. With contentLength 100, bytesRead 90 and 30
        // bytes in source, only 10 move to buffer, and whatever super leaves unread goes back to
        // source.
        long lessComplementLength = Math.min(contentLength - bytesRead, contentSize);
        source.transferTo(buffer, (int)lessComplementLength);
        int bufferSize = buffer.remaining();

        super.write(request, buffer);

        int residueSize = buffer.remaining();
        bytesRead += bufferSize - residueSize;
        buffer.transferAllTo(source);
        // 读取足够字节后，主动完成
        if (bytesRead == contentLength) { finish(null); }
    }

    @Override
    public void finish(Exception exception) {
        if(exception == null && bytesRead != contentLength) {
            exception = new OrderException(
                "End of data reached before content length was read: "
                    + bytesRead + "/" + contentLength
                    + " Paused: " + isPaused());
        }
        super.finish(exception);
    }
}
