/*
 * Sets the f5 package's activity_f5 layout as this activity's content on creation and has no other
 * behaviour or state.
 */
package com.torretro.dazhongcx.chuz.f5;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class F5Activity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_f5_activity_f5);
    }
}
