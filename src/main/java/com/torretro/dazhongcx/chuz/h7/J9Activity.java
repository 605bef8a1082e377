/*
 * Sets the h7 package's activity_j9 layout as this activity's content on creation and has no other
 * behaviour or state.
 */
package com.torretro.dazhongcx.chuz.h7;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class J9Activity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_h7_activity_j9);
    }
}
