/*
 * Asks DialogRegistry to dismiss all its dialogs; any exception is caught and its message logged.
 */
package unnamed;

/**
 * 意图工具类
 */
public class IntentHelper {
   public static void reset() {
        try {
            DialogRegistry.dismissAll();
        } catch (Exception e) {
            Logger2.logInfo("IntentController", "" + e.getMessage());
        }
    }

}
