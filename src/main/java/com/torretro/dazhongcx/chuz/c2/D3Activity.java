/*
 * Shows one screen from a fixed layout resource; onCreate runs the superclass setup first, then
 * sets the view.
 */
package com.torretro.dazhongcx.chuz.c2;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.chuz.R;

public class D3Activity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blm_com_torretro_dazhongcx_chuz_c2_activity_d3);
  }
}
