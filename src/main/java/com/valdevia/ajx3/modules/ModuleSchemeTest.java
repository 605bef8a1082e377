package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

/** The scheme test module's side of the map activity's results; no page of this tree starts one. */
public class ModuleSchemeTest {

    /**
     * Any result passed here is dropped with no effect.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
