/*
 * Times each HTTP exchange, passes the server's Date response header on to the client clock, and
 * then writes an inherited log entry for the exchange. intercept proceeds down the chain and
 * parses Date. It gives the millisecond value to syncServerTime, which wraps the storing and
 * broadcasting in a Runnable handed to ExecutorServices. The log call receives whether the status
 * was in the 200–299 range, and the same messages are also saved through LogAutoHelper.
 */
package com.torretro.dazhongcx.http;

import android.content.ComponentName;
import android.content.Intent;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.core.http.interceptor.JHttpLoggingInterceptor;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.ExecutorServices;
import com.torretro.dazhongcx.manager.UserInfoManager;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ChuZuInterceptor extends JHttpLoggingInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long t1 = System.nanoTime();
        Request request = chain.request();
        Response response = chain.proceed(request);
        // 同步响应头中的服务器时间
        final Date date = response.headers().getDate("Date");
        if (null != date) {
            syncServerTime(date.getTime());
        }
        long t2 = System.nanoTime();
        String[] msgs = buildLogMessages(request, response, TimeUnit.NANOSECONDS.toMillis(t2 - t1));
        logger.log(response.isSuccessful(), msgs);
        LogAutoHelper.saveHttpNormalLogs(msgs);
        return response;
    }

    private void syncServerTime(final long serverTime) {
        ExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                UserInfoManager.getInstance().setServerTime(serverTime);

                // 发送广播，通知接收方重新设置服务器时间
                Intent intent = new Intent("com.torretro.dazhongcx.action.server.time.changed");
                // The explicit component limits delivery to that one receiver class; the extra
                // carries the same epoch milliseconds stored just above.
                intent.setComponent(new ComponentName("com.torretro.dazhongcx.chuz",
                        "com.torretro.dazhongcx.receiver.ServerTimeChangedReceiver"));
                intent.putExtra("server_time", serverTime);
                AppContext.getAppContext().sendBroadcast(intent);
            }
        });
    }
}
