package unnamed;

/** The answer of a WeChat mini program that the app opened: error code, text and extra message. */
public interface MiniProgramListener {
    void onResult(int errCode, String errStr, String extMsg);
}
