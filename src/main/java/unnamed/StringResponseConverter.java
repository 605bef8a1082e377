/*
 * Turns a request's loaded body into a string. convert loads the request through a TaskAdapter and
 * maps the resulting buffer through a transformer that decodes it.
 */
package unnamed;

import java.nio.charset.Charset;

public class StringResponseConverter implements ResponseConverter<String> {

    /** 响应字符集 */
    public Charset charset;

    /**
     * 将请求结果转换为字符串
     *
     * @param request 请求任务
     * @return 返回字符串结果
     */
    @Override
    public AsyncResult<String> convert(final RequestTask request) {
        final String charsetName = request.getCharsetName();
        return new TaskAdapter().load(request).map(new ResultTransformer<String, Buffer2>() {
            @Override
            public String transform(Buffer2 buffer) throws Exception {
                // A charset set on the field wins over the request's charset name. If both are
                // null, the buffer reader is given null. An unknown name makes Charset.forName
                // throw inside transform.
                Charset useCharset = charset;
                if (useCharset == null && charsetName != null) {
                    useCharset = Charset.forName(charsetName);
                }
                return buffer.readString(useCharset);
            }
        });
    }
}
