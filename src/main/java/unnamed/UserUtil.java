/*
 * Keeps the signed-in user's uid, the app key and the matching AIMUserId in static fields shared
 * by the whole process. setAppKey must run before saveUid because createUserId reads appKey at the
 * moment it is called. saveUid clears the old values and stores the new ones, and reset clears
 * them again. The other helpers compare the parties of a message against the stored uid.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMUserId;

public class UserUtil {

    public static String uid;
    public static String appKey;
    public static AIMUserId currentUserId;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static AIMUserId createUserId(String uid) {
        return new AIMUserId(uid, appKey);
    }

    public static void saveUid(String uid) {
        reset();
        UserUtil.uid = uid;
        currentUserId = createUserId(uid);
        ImLogger.debug("UserUtil", "save uid: " + uid);
    }

    public static void reset() {
        uid = null;
        currentUserId = null;
        ImLogger.debug("UserUtil", "reset uid.");
    }

    public static String getUid() {
        // A null uid is returned as an empty string.
        return uid == null ? "" : uid;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static AIMUserId getUserId() {
        return currentUserId;
    }

    public static String resolveUid(AIMUserId sender, AIMUserId receiver) {
        // A sender that is not the current user is preferred, otherwise the receiver is used. For
        // example, with current uid "a", sender "a" and receiver "b", the result is "b", and with
        // no usable uid it is "".
        if (sender != null && !TextUtils.isEmpty(sender.uid) && !sender.uid.equals(uid)) {
            return sender.uid;
        } else if (receiver != null && !TextUtils.isEmpty(receiver.uid)) {
            return receiver.uid;
        } else {
            return "";
        }
    }

    public static boolean isCurrentUser(AIMUserId sender) {
        if (sender == null) return false;
        String senderUid = sender.uid;
        // A null or empty sender uid never matches, even when no uid is stored.
        if (TextUtils.isEmpty(senderUid)) return false;
        return senderUid.equals(uid);
    }

}
