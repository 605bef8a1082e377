/*
 * Splits the permissions of one request into granted and denied lists by their grant codes, and
 * records whether a rationale was shown. Every query reads only these lists or that flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionResult {
    public final List<String> grantedPermissions;
    public final boolean isRationaleShown;
    public final List<String> deniedPermissions;

    public PermissionResult(String[] permissions, int[] grantResults, boolean rationaleShown) {
        super();
        this.grantedPermissions = new ArrayList();
        this.deniedPermissions = new ArrayList();
        this.isRationaleShown = rationaleShown;
        grantResults = PermissionResult.normalizeCodes(permissions, grantResults);
        int i;
        for (i = 0; i < permissions.length; ++i) {
            // Only code 0 counts as granted, and any other value, including the -1 filler, counts
            // as denied.
            if (grantResults[i] == 0) {
                this.grantedPermissions.add(permissions[i]);
            } else {
                this.deniedPermissions.add(permissions[i]);
            }
        }
    }

    public static int[] normalizeCodes(String[] permissions, int[] grantResults) {
        if (permissions == null || permissions.length == 0) {
            return new int[0];
        }

        // When grant results are missing, every permission is denied, so two permissions with null
        // results give {-1, -1} and both are denied.
        if (grantResults == null || grantResults.length == 0) {
            grantResults = new int[permissions.length];

            // 初始化,全部设置为拒绝
            Arrays.fill(grantResults, -1);
        }

        return grantResults;
    }

    public List<String> getDeniedPermissions() {
        return this.deniedPermissions;
    }

    public boolean hasNoDenied() {
        return this.deniedPermissions.isEmpty();
    }

    /**
     * Returns true only when both the granted and the denied lists are empty. A non-empty granted
     * list returns false.
     */
    public boolean hasNoPermissions() {
        boolean isEmpty = this.grantedPermissions.isEmpty();
        if (isEmpty) {
            if (this.deniedPermissions.isEmpty()) {
                return true;
            }
            return false;
        }
        return isEmpty;
    }

    /** Every permission asked for was granted. */
    public boolean isGranted() {
        return hasNoDenied();
    }

    public boolean isGranted(String permission) {
        // Checks one permission by exact string match against the granted list.
        return this.grantedPermissions.contains(permission);
    }

    public boolean getRationaleShown() {
        return this.isRationaleShown;
    }
}
