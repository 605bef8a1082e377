/*
 * Bridges two calls from the Ajx JavaScript layer to native singletons. The sequence-info call
 * logs its JSON payload, stores the order id read from it, then passes the raw payload to the ASR
 * and security helpers. The disable call only hands its payload to the ASR helper.
 */
package com.valdevia.business.cro;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.OrderManager2;
import unnamed.SafetyAsrApi;
import unnamed.SecurityApi;

@AjxModule(ModuleCro.MODULE_NAME)
public class ModuleCro extends AbstractModule {
    private static final String TAG = "ModuleCro#";
    public static final String MODULE_NAME = "ajx.croSequence";

    public ModuleCro(IAjxContext context) {
        super(context);
    }

    @AjxMethod("onAudioRecordSequenceInfo")
    public void onAudioRecordSequenceInfo(final String content) {
        Analytics.getInstance().logMessage(TAG + " onAudioRecordSequenceInfo: " + content, null);
        try {
            // When the key is absent, optString yields an empty string, and that is stored as the
            // order id. Malformed JSON skips only the order update: the two calls below still run
            // with the raw content.
            String orderId = new JSONObject(content).optString("orderId");
            OrderManager2.getInstance().setOrderId(orderId);
        } catch (JSONException ignored) {}
        SafetyAsrApi.cancelRequest(content);
        SecurityApi.reportLog(content);
    }

    @AjxMethod("audioRecordCRODisable")
    public void audioRecordCRODisable(String content) {
        SafetyAsrApi.pushToken(content);
    }

}
