package com.dalberen.securitydefence.delegate;

import java.util.HashMap;

/**
 * How the service gets its task config and models: the app fetches them and answers with the
 * config JSON and the folder the models are in.
 */
public interface INetworkDelegate {

    /**
     * The callback gets either an error code and message, or the config JSON and the model folder.
     */
    void requestModelAndConfig(HashMap<String, String> params, IModelRequestCallback callback);

    interface IModelRequestCallback {
        void onError(int code, String msg);

        void onResponse(String config, String modelPath);
    }
}
