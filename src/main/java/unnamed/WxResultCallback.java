package unnamed;

/** The answer of WeChat to a request: its error code and text, and its extra message. */
public interface WxResultCallback {
    void onResult(int errCode, String errStr, String extMsg);
}
