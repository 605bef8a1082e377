/*
 * Declares what a WeChat open SDK wrapper offers: availability and registration checks, sending a
 * BaseReq with a WxResultCallback, and passing an Activity's intents, bundles and responses to an
 * IWXAPIEventHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface WxApiHandler{

	boolean isAvailable();

	boolean sendRequest(BaseReq baseReq, WxResultCallback wxApiManager);

	void finish(Activity activity);

	boolean isRegistered();

	void handleBundle(Bundle bundle, Activity activity, IWXAPIEventHandler iwxapiEventHandler);

	void handleResponse(BaseResp baseResp, Activity activity);

	void handleIntent(Intent intent, Activity activity, IWXAPIEventHandler iwxapiEventHandler);

}
