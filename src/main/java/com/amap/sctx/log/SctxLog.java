package com.amap.sctx.log;

import android.content.Context;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.cynetia.log.SLog;

/**
 * SDK log front: each line goes to the "sctx" module of SLog with its context.
 */
public class SctxLog {
    private static volatile boolean debug = false;

    public static void updateConfig(Context context, Object config, boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Every level writes under the "sctx" module, named by the context's prefix; no context gives
     * an empty name.
     */
    public static void info(boolean passive, String msg, LogHelper2 ctx) {
        SLog.i("sctx", name(ctx), msg);
    }

    public static void warn(boolean passive, String msg, LogHelper2 ctx) {
        SLog.w("sctx", name(ctx), msg);
    }

    /**
     * The exception's message follows msg after "|"; with no exception only msg is written.
     */
    public static void error(boolean passive, String msg, LogHelper2 ctx, Throwable e) {
        SLog.e("sctx", name(ctx), "error", msg + (e == null ? "" : "|" + ALCLogUtils.getExceptionMessage(e)));
    }

    /**
     * Without an exception log writes info, with one error.
     */
    public static void log(boolean passive, String msg, LogHelper2 ctx) {
        info(passive, msg, ctx);
    }

    public static void log(boolean passive, String msg, LogHelper2 ctx, Throwable e) {
        error(passive, msg, ctx, e);
    }

    public static void logInfo(boolean passive, String msg, LogHelper2 ctx) {
        info(passive, msg, ctx);
    }

    public static void logError(boolean passive, String msg, LogHelper2 ctx, Throwable e) {
        error(passive, msg, ctx, e);
    }

    private static String name(LogHelper2 ctx) {
        return ctx == null ? "" : ctx.toString();
    }
}
