// Stand-in for the API types of the Alibaba NUI speech SDK (its engines are native libraries, not in the tree):
// the members the JNI wrappers and their callers name; enum positions stand for the native event numbers.
package com.alibaba.mit.nui;

public interface INativeNuiCallback {
    void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult);

    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float vol);

    void onNuiVprEventCallback(Constants.NuiVprEvent event);
}
