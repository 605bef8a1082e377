/*
 * Sets the e4 package's activity_e4 layout as this activity's content on creation and has no other
 * behaviour or state.
 */
package com.torretro.dazhongcx.chuz.e4;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class E4Activity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_e4_activity_e4);
    }
}
