package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.business.audio.ModuleAudioRecorder;
import com.valdevia.business.cro.ModuleCro;
import com.valdevia.business.sctx.ModuleDiyNavi;
import com.valdevia.business.sctx.ModuleSCTX;
import com.valdevia.im.huanxin.ModuleIM;
import com.valdevia.share.ModuleShare;

/**
 * The host's page modules: initModules registers each with the AJX engine under its @AjxModule
 * name, so that a page's JS can call its @AjxMethods.
 */
public class ModuleAmapApp {

    /**
     * A page's script can reach only modules registered here, by name. ModuleWhiteList looks
     * classes up in this same registry.
     */
    public static void initModules() {
        Ajx ajx = Ajx.getInstance();
        ajx.registerModule(ModuleShare.class);
        ajx.registerModule(ModuleIM.class);
        ajx.registerModule(ModuleH5Offline.class);
        ajx.registerModule(ModuleIntelligent.class);
        ajx.registerModule(ModuleAudioRecorder.class);
        ajx.registerModule(ModuleSCTX.class);
        ajx.registerModule(ModuleDiyNavi.class);
        ajx.registerModule(ModuleNaviSetting.class);
        ajx.registerModule(ModuleCro.class);
    }

    /** Results of activities started with request code 1008; no page of this tree starts one. */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
