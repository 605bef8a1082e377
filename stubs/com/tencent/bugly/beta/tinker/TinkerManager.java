// Stand-in for Tencent Bugly Beta's TinkerManager (not served): the patch-result callback type.
package com.tencent.bugly.beta.tinker;

import com.tencent.tinker.lib.service.PatchResult;

public class TinkerManager {
    public interface TinkerPatchResultListener {
        void onPatchResult(PatchResult patchResult);
    }
}
