/*
 * Sends one dev-tools message to two logs: a forced native log with a "[dev_tools] " prefix, and
 * the JS log under the "devtool" tag.
 */
package unnamed;

import com.autonavi.jni.ajx3.log.LogManager;
import com.autonavi.minimap.ajx3.util.LogHelper;

public class DevToolsLogger {

    public static void logDevTool(String msg) {
        String devToolMsg = "[dev_tools] " + msg;
        LogHelper.jniLogForce(devToolMsg);
        LogManager.jsPrintLog(0, msg, "devtool");
    }
}
