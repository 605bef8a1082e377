/*
 * Shows one screen from a fixed layout resource; onCreate runs the superclass setup first, then
 * sets the view.
 */
package com.torretro.dazhongcx.chuz.bb27;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class Cb28Activity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_bb27_activity_cb28);
  }
}
