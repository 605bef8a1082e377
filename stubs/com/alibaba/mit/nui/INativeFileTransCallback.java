// Stand-in for the API types of the Alibaba NUI speech SDK (its engines are native libraries, not in the tree):
// the members the JNI wrappers and their callers name; enum positions stand for the native event numbers.
package com.alibaba.mit.nui;

public interface INativeFileTransCallback {
    void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int arg2, AsrResult asrResult, String taskId);
}
