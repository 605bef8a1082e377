/*
 * Callback reporting a step change, with isNext telling forward from back.
 */
package com.torretro.dazhongcx.module.login.inf;

public interface ChangeStep {

   void onStepChanged(boolean isNext);
}
