/*
 * Sets the g6 package's activity_i8 layout as this activity's content on creation and has no other
 * behaviour or state.
 */
package com.torretro.dazhongcx.chuz.g6;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class I8Activity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_g6_activity_i8);
    }
}
