/*
 * Records uncaught exceptions as crash log entries, then defers to the handler that was the
 * process default when the singleton was created. register must be called to install it. Each
 * crash's stack trace becomes text and is wrapped in a LogInfo with the thread and process ids.
 * The LogInfo is then queued on the deque that DaemonDataManager holds under LOG_SAVE.
 */
package com.ixdevan.module.business.log;

import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.DaemonDataManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 异常捕获，UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 * 此类实现Thread.UncaughtExceptionHandler
 * 使用方法
 * CrashHandler crashHandler = CrashHandler.getInstance();
 * //初始化
 * crashHandler.register();
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 单例模式
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The previous default is captured here, so it is whatever handler was installed at the first
     * getInstance call.
     */
    private CrashHandler() {
        //保存原有的默认异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    //当UncaughtException发生时会转入该函数来处理
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);

        // Chaining keeps the platform's normal crash behaviour after logging.
        if (defaultHandler != null) {
            //交给系统处理
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public void register() {
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 异常堆栈转String
     *
     * @param throwable
     * @return
     * @throws IOException
     */

    private String stackTraceToString(Throwable throwable) throws IOException {
        if (throwable == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PrintStream printStream = new PrintStream(baos);
            throwable.printStackTrace(printStream);
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toString still returns the
            // captured trace.
            baos.close();
        }

        return baos.toString();
    }


    private void saveCrashLog(Throwable throwable) {
        try {
            String crashInfo = stackTraceToString(throwable);
            LogInfo info = new LogInfo("crash", crashInfo);
            info.setThreadId("" + Thread.currentThread().getId());
            info.setProcessID("" + android.os.Process.myPid());

            try {
                // put waits for space if the deque is bounded, and it completes before the
                // previous handler is called.
                DaemonDataManager.getInstance().getData("LOG_SAVE", LinkedBlockingDeque.class).put(info);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
