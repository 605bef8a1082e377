package com.valdevia.ajx3.modules;

import android.util.Log;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

/** The page module "logService": a page's script errors go to the app log. */
@AjxModule("logService")
public class ModuleLog extends AbstractModule {
    public ModuleLog(IAjxContext context) {
        super(context);
    }

    public void transJsErrorMsg(int errorCode, String filename, String errorMsg) {
        // Logged at error level under the tag "ajx", with the code, file and message on one line.
        Log.e("ajx", "js error " + errorCode + " in " + filename + ": " + errorMsg);
    }
}
