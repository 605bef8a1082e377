package unnamed;

import android.content.Context;

/**
 * Reporting callbacks for a session's start, error, result and stop.
 */
public interface CroListenerService {
    void initReporter(Context context, CroConfig croConfig);

    void reportStart(String str);

    void reportError(ResultListener resultListener);

    void reportResult(ResultListener resultListener);

    void reportStop(String str);

    void flush();
}
