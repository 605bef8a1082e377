package unnamed;

import java.util.List;

/** Receives the answer to a permission request and the tips for the permissions still pending. */
public interface ItemMeta {
    void onResult(PermissionResult result);

    /**
     * pendingPermissions are those not yet granted; text is the tip to show.
     */
    void showPermissionTips(List<String> pendingPermissions, String text);
}
