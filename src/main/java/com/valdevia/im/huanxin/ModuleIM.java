/*
 * Exposes an instant-messaging bridge to Ajx JavaScript under the module name "ajx.im", with each
 * method published under the name given in its AjxMethod annotation. The four sync queries return
 * fixed results whatever their arguments: an empty string for messages, zero for both counts, and
 * false for the login check. The remaining calls, including the event-listener registration, take
 * their arguments and perform no action.
 */
package com.valdevia.im.huanxin;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@AjxModule(ModuleIM.MODULE_NAME)
@KeepName
@KeepPublicClassMembers
public class ModuleIM extends AbstractModule {

    public static final String MODULE_NAME = "ajx.im";

    public ModuleIM(IAjxContext context) {
        super(context);
    }

    @AjxMethod(invokeMode = "sync", value = "getMessages")
    public String getMessages(String s, String s1, int i) {
        return "";
    }

    @AjxMethod(invokeMode = "sync", value = "getUnReadsCount")
    public int getUnReadsCount(String s) {
        return 0;
    }

    /**
     * JavaScript calls this as "isLogIn", the annotation value, not by the Java method name
     * "isLogin".
     */
    @AjxMethod(invokeMode = "sync", value = "isLogIn")
    public boolean isLogin(String s) {
        return false;
    }

    @AjxMethod(invokeMode = "sync", value = "getConversationMsgCounts")
    public int getConversationMsgCounts(String s) {
        return 0;
    }

    @AjxMethod(value = "deleteConversation")
    public void deleteConversation(String s) {

    }

    @AjxMethod(value = "removeMessage")
    public void removeMessage(String s, String s1) {

    }

    @AjxMethod(value = "logIn")
    public void logIn(String s) {

    }

    @AjxMethod(value = "logOut")
    public void logOut() {

    }

    @AjxMethod(value = "sendText")
    public void sendText(String s) {

    }

    @AjxMethod(value = "makeAllAsRead")
    public void makeAllAsRead(String s) {

    }

    @AjxMethod(value = "markMessageAsRead")
    public void markMessageAsRead(String s, String s1) {

    }

    @AjxMethod(value = "setEventListener")
    public void setEventListener(JsFunctionCallback jsFunctionCallback) {

    }
}
