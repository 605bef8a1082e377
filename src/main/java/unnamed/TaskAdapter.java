/*
 * Gathers every chunk a request delivers into one Buffer2 and, when the request ends, resolves the
 * returned future with that buffer, or with the error if the request failed; cancelling the future
 * closes the request.
 */
package unnamed;

/**
 * 将数据流的全部内容汇集到一个 Buffer2 中
 */
public class TaskAdapter implements DataParser<Buffer2> {
    @Override
    public TaskFuture<Buffer2> parse(final Request3 request) {
        final Buffer2 buffer = new Buffer2();
        final SimpleTaskFuture result = new SimpleTaskFuture<Buffer2>() {
            @Override
            public void onCancel() {
                request.close();
            }
        };
        request.setDataCallback(new DataSink() {
            @Override
            public void onData(Request3 source, Buffer2 bb) {
                // Each incoming chunk is passed to moveTo with the one buffer shared by all
                // callbacks.
                bb.moveTo(buffer);
            }
        });
        request.setEndCallback(new BaseCallback() {
            @Override
            public void onCompleted(Exception e) {
                if (e != null) {
                    result.setComplete(e);
                    return;
                }
                try {
                    result.setComplete(buffer);
                } catch (Exception ee) {
                    result.setComplete(ee);
                }
            }
        });
        return result;
    }
}
