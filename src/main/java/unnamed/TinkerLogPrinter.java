/*
 * Implements TinkerLog's logging hooks with a shared static threshold. Each level method returns
 * early once level exceeds its rank: verbose 0, debug 1, info 2, warn 3, error 4. Otherwise it
 * formats the message with its arguments.
 */
package unnamed;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerLogPrinter implements TinkerLog.TinkerLogImp {
    /**
     * Shared by all instances; for example, 2 suppresses v and d but keeps i, w and e.
     */
    public static int level = 0;

    @Override
    public void d(String tag, String msg, Object... obj) {
        if (level > 1) {
            return;
        }
        if (obj != null) {
            // String.format throws if the arguments do not fit the specifiers in msg.
            msg = String.format(msg, obj);
        }
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        if (level > 4) {
            return;
        }
        if (obj != null) {
            msg = String.format(msg, obj);
        }
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        if (level > 2) {
            return;
        }
        if (obj != null) {
            msg = String.format(msg, obj);
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        // Unlike the level methods, this has no threshold check.
        if (obj != null) {
            format = String.format(format, obj);
        }
        // A null format becomes empty text before two spaces and the stack trace are appended.
        String msg = (format == null ? "" : format) + "  " + Log.getStackTraceString(tr);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        if (level > 0) {
            return;
        }
        if (obj != null) {
            msg = String.format(msg, obj);
        }
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        if (level > 3) {
            return;
        }
        if (obj != null) {
            msg = String.format(msg, obj);
        }
    }
}
