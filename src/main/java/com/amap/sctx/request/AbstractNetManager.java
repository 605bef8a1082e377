/*
 * Base class that owns one order's push client and push session, forwards their events to a
 * caller-supplied Handler as numbered messages, and leaves parsed push messages, exchange results
 * and exchange commands to subclasses. The constructor creates the push client from the
 * application context. Its listener reports connect and disconnect as empty messages 1000 and
 * 1001, and sends non-empty payloads, parsed against the current order property, to onPushMessage.
 * Exchange data and exchange codes are uploaded on a shared thread pool. Only in active mode
 * (isPassive false) is the upload result posted back as message 2004.
 */
package com.amap.sctx.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SHandlerLog;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.request.push.PushClient;
import com.amap.sctx.request.push.PushMessage;
import com.amap.sctx.request.push.PushMessageParser;
import com.amap.sctx.request.push.PushSession;
import com.amap.sctx.request.push.exchange.ExchangeResult;
import com.amap.sctx.request.push.exchange.log.ExchangeLog;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;

public abstract class AbstractNetManager {
    public Context context = null;
    public OrderProperty orderProperty = null;
    public boolean isPassive = false;

    public String orderId;

    private Handler handler = null;
    public PushClient pushClient = null;
    public PushSession pushSession = null;

    /**
     * Set by the listener callbacks and cleared in closeConnections; volatile so pool threads and
     * callback threads see each other's writes.
     */
    public volatile boolean connected = false;

    private PushClient.PushClientListener pushListener = new PushClient.PushClientListener() {
        private final String tag = "AbstractBasicNetManager$mPushListener";

        @Override
        public void onMessage(String msgType, String result) {
            if (!TextUtils.isEmpty(result)) {
                // In passive mode only message type "0" is handled; every other type is dropped
                // before parsing.
                if (isPassive && !"0".equals(msgType)) {
                    return;
                }

                // 解析并处理推送消息
                PushMessage message = PushMessageParser.parser(msgType, result, orderProperty, isPassive ? 0 : 1);
                SLog.i("sctxApush", "apushCallback", "onEvent", "msgType:" + msgType + " | result:" + result);
                onPushMessage(message);
            }
        }

        @Override
        public void onDisconnect() {
            // The disconnect is reported as empty message 1001 with no delay, just as onConnect
            // reports 1000.
            sendEmptyResponse(1001, 0, "onDisConnect");
            connected = false;
            SLog.i("sctxApush", "apushCallback", "onDisconnect", "");
        }

        @Override
        public void onConnect() {
            sendEmptyResponse(1000, 0, "onConnect");
            connected = true;
            SLog.i("sctxApush", "apushCallback", "onConnect", "");
        }
    };

    /**
     * Lets a push session route exchange data through the same upload path as submitExchange, but
     * on whatever thread the session calls it from rather than on the pool.
     */
    public PushSession.PushCallback pushCallback = this::uploadExchangeMessage;

    /**
     * Guards handler use in sendResponse, dispatchMessage and sendEmptyResponse; Java monitors are
     * reentrant, so dispatchMessage can take it again while sendResponse holds it.
     */
    private final Object lock = new Object();

    public AbstractNetManager() {
        // If no application context is available, pushClient stays null, and submitExchange and
        // postExchangeCode then return without doing anything.
        context = SCTXConfig.getApplicationContext();
        initPushClient();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void destroy() {
        closeConnections();
        clearOrder();
    }

    /**
     * Each release has its own try, so a failing pushClient.release still lets the session close;
     * a field is nulled only when its release succeeds.
     */
    public void closeConnections() {
        try {
            if (pushClient != null) {
                pushClient.release();
                pushClient = null;
                connected = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (pushSession != null) {
                pushSession.close();
                pushSession = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the session's own state rather than the connected field; returns false when there is
     * no session.
     */
    public boolean isConnected() {
        boolean result = false;
        if (pushSession != null) {
            result = pushSession.isConnected();
        }

        return result;
    }

    public void initPushClient() {
        if (context != null) {
            pushClient = new PushClient(context, pushListener);
        }
    }

    /**
     * A null property or an empty order id is logged and ignored, and the current order stays in
     * place. In active mode onExchangeResult runs before the fields are assigned, so the subclass
     * still sees the previous orderId and orderProperty.
     */
    public void setOrderProperty(OrderProperty property) {
        if (property == null) {
            SLog.w("sctxApush", "setOrderError", "orderProperty is null");
            return;
        }

        String pOrderId = property.getOrderId();
        if (TextUtils.isEmpty(pOrderId)) {
            SLog.w("sctxApush", "setOrderError", "orderId is null");
            return;
        }

        if (!isPassive) {
            onExchangeResult(pOrderId);
        }

        this.orderProperty = property;
        this.orderId = pOrderId;
    }

    public abstract void onExchangeResult(String orderId);

    /**
     * Codes 0 and 10000 count as success; any other code is logged. For example, an SCTXException
     * with code 5 becomes a result with code 5, and a warning is written. After a non-SCTX
     * throwable, result stays null, so in active mode message 2004 is sent without a data bundle.
     */
    private void uploadExchangeMessage(String data) {
        ExchangeResult result = null;
        try {
            SLog.i("sctxApush", "exchange",  "上传exchange消息，data:" + data);
            result = pushClient.uploadExchange(data, isPassive ? 0 : 1);
        } catch (SCTXException e) {
            result = new ExchangeResult();
            result.code = e.getErrorCode();
            result.message = e.getErrorMessage();
            result.detail = SCTXConfig.getErrorDetail(e.getErrorCode());
        } catch (Throwable t) {
            SLog.e("sctxApush", "exchangeError", "上传exchange消息异常 : " + ALCLogUtils.getExceptionMessage(t));
        } finally {
            if (result != null && result.code != 0 && result.code != 10000) {
                SLog.w("sctxApush", "exchangeError", "上传exchange消息失败！！错误信息:" + result.code + ", " + result.detail);
            }

            if (!isPassive) {
                sendResponse(2004, result, false, 0, "uploadAPushExchangeMessage");
            }
        }
    }

    /**
     * Only the null check runs under this object's monitor, which is separate from lock; the
     * upload itself runs later on the pool.
     */
    public synchronized void submitExchange(final String data) {
        if (pushClient == null) {
            return;
        }

        ThreadPoolManager.getInstance().post(() -> uploadExchangeMessage(data));
    }

    public void clearOrder() {
        orderId = null;
        orderProperty = null;
    }

    /**
     * Sends on channel 201 in passive mode and 202 in active mode; returns false without sending
     * when there is no session or it is not connected.
     */
    public boolean sendPushMessage(String data) {
        boolean result = false;
        if (isConnected()) {
            result = pushSession.send(isPassive ? 201 : 202, data);
        }

        return result;
    }

    public abstract void onPushMessage(PushMessage pushMessage);

    public abstract void onExchangeCommand(int errorCode, String msgId, String msgType);

    /**
     * Every exception is caught here, so the pool task never throws.
     */
    private void sendExchangeCode(final int errorCode, final String msgId, final String msgType) {
        try {
            SLog.i("sctxApush", "exchange",  "上传exchange消息，code:" + errorCode + ", msg:" + msgId + ", cmdId:" + msgType);
            pushClient.uploadExchangeCode(errorCode, msgId, msgType);
        } catch (SCTXException e) {
            ExchangeLog log = new ExchangeLog();

            log.code = e.getErrorCode();
            log.message = e.getErrorMessage();
            log.detail = SCTXConfig.getErrorDetail(e.getErrorCode());
        } catch (Throwable t) {
            SLog.e("sctxApush", "exchangeError", "上传exchange消息异常 : " + ALCLogUtils.getExceptionMessage(t));
        }
    }

    /**
     * The cmdId argument is passed on as the msgType of sendExchangeCode.
     */
    public synchronized void postExchangeCode(final int errorCode, final String msgId, final String cmdId) {
        if (pushClient == null) {
            return;
        }

        ThreadPoolManager.getInstance().post(() -> sendExchangeCode(errorCode, msgId, cmdId));
    }

    public void sendResponse(final int msg, final Parcelable parcelResult, final boolean removeHistory, long delay, String from) {
        sendResponse(msg, parcelResult, removeHistory, delay, null, from);
    }

    /**
     * A "p_dataType" value read from reqData is copied into the result bundle only when it is
     * non-empty; errors while reading it are ignored. Without a parcelResult the message carries
     * no bundle, so dataType, sendTime and from are dropped.
     */
    public void sendResponse(final int msg, final Parcelable parcelResult,
                             final boolean removeHistory, long delay, Bundle reqData, String from) {
        String dataType = null;
        if (reqData != null) {
            try {
                dataType = reqData.getString("p_dataType", null);
            } catch (Throwable t) {

            }
        }

        synchronized (lock) {
            if (handler == null) return;

            Message message = Message.obtain();
            message.what = msg;
            if (parcelResult != null) {
                Bundle bs = new Bundle();
                bs.putParcelable("p_result", parcelResult);
                if (!TextUtils.isEmpty(dataType)) {
                    bs.putString("p_dataType", dataType);
                }

                bs.putLong("sendTime", System.currentTimeMillis());
                bs.putString("from", from);
                message.setData(bs);
            }

            SHandlerLog.i(msg, "sctxHandler", "ResponseHandler", "send",
                    "send msg:" + msg + " | delay:" + delay + " | needRemove:" + removeHistory
                    + " | from:" + from);
            // Removing pending messages with the same code first means that, after repeated sends,
            // only the newest one stays queued.
            if (removeHistory) {
                // 先移除之前的历史消息
                handler.removeMessages(msg);
            }

            dispatchMessage(message, delay);
        }
    }

    /**
     * A delay greater than 0 posts the message later; a delay of 0 or less sends it at once.
     */
    private void dispatchMessage(Message message, long delay) {
        synchronized (lock) {
            Handler handler = this.handler;
            if (handler != null && message != null) {
                if (delay > 0) {
                    handler.sendMessageDelayed(message, delay);
                } else {
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Sends only the code with no data bundle and follows the same delay rule as dispatchMessage;
     * does nothing while no handler is set.
     */
    public void sendEmptyResponse(final int msg, long delay, String from) {
        synchronized (lock) {
            if (handler != null) {
                SHandlerLog.i(msg, "sctxHandler", "ResponseHandler", "send",
                        "send msg:" + msg + " | delay:" + delay + " | from:" + from);
                if (delay > 0) {
                    handler.sendEmptyMessageDelayed(msg, delay);
                } else {
                    handler.sendEmptyMessage(msg);
                }
            }
        }
    }
}
