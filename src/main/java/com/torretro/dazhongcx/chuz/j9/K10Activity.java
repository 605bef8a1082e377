/*
 * Sets the j9 package's activity_k10 layout as this activity's content on creation and has no
 * other behaviour or state.
 */
package com.torretro.dazhongcx.chuz.j9;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class K10Activity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_j9_activity_k10);
    }
}
