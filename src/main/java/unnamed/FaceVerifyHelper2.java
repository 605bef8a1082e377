/*
 * Drives the face-verification SDK in two calls that must come in order. init stores the context
 * and parameters and logs in to the SDK in advanced or basic mode, reporting the outcome to a
 * LoginListener. startVerify then launches verification and passes the outcome to a
 * ResultCallback. The SDK input bundle is built from the stored parameters. The SDK is released
 * after a failed login and after each finished verification, but kept after a successful login so
 * verification can follow.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import org.json.JSONObject;

public final class FaceVerifyHelper2 implements VerifyStarter {
    /**
     * Set only by init; while null, startVerify does nothing.
     */
    public Context context;
    public VerifyParams verifyParams;


    @Override
    public void startVerify(ResultCallback callback) {
        // Without a prior successful init there is no context, so this returns silently and the
        // callback is never invoked.
        if (this.context == null) {
            return;
        }
        //业务跳转进入
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, buildResultListener(callback));
    }

    @Override
    public void init(Context context, VerifyParams verifyParams, LoginListener listener) {
        // Both arguments are required; with either null, no login starts and the listener is never
        // called.
        if (context == null || verifyParams == null) {
            return;
        }
        // Stored before SDK init because buildInputBundle and isVideoReportEnabled read
        // verifyParams.
        this.verifyParams = verifyParams;
        this.context = context;

        if (verifyParams.isAdvancedMode()) {
            //高级版进行初始化
            this.initAdvancedSdk(context, listener);
        } else {
            //基础版进行初始化
            this.initBasicSdk(context, listener);
        }
    }

    /**
     * Builds the SDK input from the parameter fields in grade mode, plus the video upload flag and
     * voice playback on; returns null only when no parameters are stored.
     */
    public final Bundle buildInputBundle() {
        if (this.verifyParams == null) {
            return null;
        }
        Bundle bundle = new Bundle();

        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                this.verifyParams.getFaceId(),
                this.verifyParams.getOrderNo(),
                this.verifyParams.getAppId(),
                this.verifyParams.getVersion(),
                this.verifyParams.getNonce(),
                this.verifyParams.getUserId(),
                this.verifyParams.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                this.verifyParams.getLicence());

        bundle.putSerializable("inputData", inputData);
        bundle.putSerializable("videoUpload", isVideoReportEnabled());
        // 开启初始语音播放
        bundle.putBoolean("playVoice", true);
        return bundle;
    }

    /**
     * Adapts SDK login callbacks to the caller's LoginListener; with a null listener a failure
     * still releases the SDK.
     */
    public final WbCloudFaceVerifyLoginListener buildLoginListener(LoginListener listener) {
        return new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginFailed(final WbFaceError wbFaceError) {
                if (listener == null) {
                    release3();
                    return;
                }
                //登录失败
                LoginResult initResult = new LoginResult();
                // A null SDK error still produces a failure result, just with code, reason, domain
                // and desc unset.
                if (wbFaceError != null) {
                    initResult.setCode(wbFaceError.getCode());
                    initResult.setReason(wbFaceError.getReason());
                    initResult.setDomain(wbFaceError.getDomain());
                    initResult.setDesc(wbFaceError.getDesc());
                }
                listener.onLoginFailed(initResult);
                release3();
            }

            @Override
            public void onLoginSuccess() {
                // No release here: the SDK stays initialised for the startVerify call that
                // follows.
                if (listener == null) {
                    return;
                }
                //登录成功，拉起刷脸页面
                listener.onLoginSuccess();
            }
        };
    }

    public final WbCloudFaceVerifyResultListener buildResultListener(ResultCallback callback) {
        return new WbCloudFaceVerifyResultListener() {
            @Override
            public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                if (callback == null) {
                    release3();
                    return;
                }
                LoginResult verifyResult = new LoginResult();
                // With a null SDK result the callback still fires, with success and error fields
                // left at their defaults.
                if (wbFaceVerifyResult != null) {
                    //对返回结果进行回调处理
                    verifyResult.setSuccess(wbFaceVerifyResult.isSuccess());
                    WbFaceError error = wbFaceVerifyResult.getError();
                    if (error != null) {
                        verifyResult.setCode(error.getCode());
                        verifyResult.setReason(error.getReason());
                        verifyResult.setDomain(error.getDomain());
                        verifyResult.setDesc(error.getDesc());
                    }
                }
                callback.onResult(verifyResult);
                release3();
            }
        };

    }

    public final void initAdvancedSdk(Context context, LoginListener listener) {
        //高级版进行初始化
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(context, this.buildInputBundle(), this.buildLoginListener(listener));
    }

    public final void initBasicSdk(Context context, LoginListener listener) {
        //基础版进行初始化
        WbCloudFaceVerifySdk.getInstance().initSdk(context, this.buildInputBundle(), this.buildLoginListener(listener));
    }

    /**
     * Reads the boolean tx_video_report from the extra config JSON; for example
     * {"tx_video_report":true} gives true, while a missing key, null parameters or any parse
     * exception gives false.
     */
    public boolean isVideoReportEnabled() {

        if (this.verifyParams == null) {
            return false;
        }

        try {
            String reportValue = this.verifyParams.getExtraConfig();
            JSONObject reportJson = new JSONObject(reportValue);
            boolean txVideoReport = reportJson.optBoolean("tx_video_report", false);
            return txVideoReport;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void release3() {
        WbCloudFaceVerifySdk.getInstance().release();
    }
}
