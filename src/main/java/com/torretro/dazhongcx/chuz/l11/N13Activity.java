/*
 * Sets the l11 package's activity_n13 layout as this activity's content on creation and has no
 * other behaviour or state.
 */
package com.torretro.dazhongcx.chuz.l11;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class N13Activity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_l11_activity_n13);
    }
}
