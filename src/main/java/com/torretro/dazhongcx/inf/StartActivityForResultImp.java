/*
 * Lets code start an activity for a result and reach the hosting Activity through one abstraction.
 */
package com.torretro.dazhongcx.inf;

import android.app.Activity;
import android.content.Intent;

public interface StartActivityForResultImp {
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * 获取Activity实例。
     *
     * @return {@link Activity}
     */
    Activity getActivity();
}
