package unnamed;

import com.dalberen.securitydefence.delegate.ILogDelegate;

/** The security-defence service's log, into the security SDK's log (SecurityManager.log). */
public class SdkEventHandler implements ILogDelegate {
    /**
     * Every level goes to the same log, with the tag and message joined by one space, so the level
     * itself is not kept.
     */
    @Override
    public void debug(String tag, String msg) {
        SecurityManager.getInstance().log(tag + " " + msg);
    }

    @Override
    public void info(String tag, String msg) {
        SecurityManager.getInstance().log(tag + " " + msg);
    }

    @Override
    public void warn(String tag, String msg) {
        SecurityManager.getInstance().log(tag + " " + msg);
    }

    @Override
    public void error(String tag, String msg) {
        SecurityManager.getInstance().log(tag + " " + msg);
    }
}
