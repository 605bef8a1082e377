/*
 * Wraps a request body so that writing it reports upload progress. writeTo sends the delegate's
 * bytes through a forwarding sink, which counts them and posts each running total with the content
 * length to a handler built from the callback. Length and content type come straight from the
 * delegate.
 */
package unnamed;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody2 {
    public final RequestBody2 delegate;
    public BufferedSink sink;
    public ProgressHandler progressHandler;

    public ProgressRequestBody(RequestBody2 delegate, ProgressCallback progressCallback) {
        this.delegate = delegate;
        // With no callback there is no handler, and bytes are written without progress messages.
        if (progressCallback != null) {
            this.progressHandler = new ProgressHandler(progressCallback);
        }

    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a repeated writeTo (a retry, or an interceptor
        // that reads the body) writes into the new sink and counts its progress from zero.
        this.sink = Okio.buffer(wrapWithProgress(sink));
        this.delegate.writeTo(this.sink);
        this.sink.flush();
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    public final Sink wrapWithProgress(Sink delegate) {
        return new ForwardingSink(delegate) {
            public long contentLength = 0L;
            public long byteWritten = 0L;

            @Override
            public void write(Buffer3 source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Content length is read on the first write. A length of zero is queried again on
                // every write.
                if (this.contentLength == 0L) {
                    this.contentLength = ProgressRequestBody.this.contentLength();
                }
                this.byteWritten += byteCount;
                if (ProgressRequestBody.getProgressHandler(ProgressRequestBody.this) != null) {
                    // Posts message 0x01 with bytes written and total, for example 4096 of 10240
                    // after a first 4096-byte write.
                    ProgressRequestBody.getProgressHandler(ProgressRequestBody.this).obtainMessage(0x01, new TimeRange(this.byteWritten, this.contentLength)).sendToTarget();
                }
            }
        };
    }

    public static ProgressHandler getProgressHandler(ProgressRequestBody progressRequestBody) {
        return progressRequestBody.progressHandler;
    }
}
