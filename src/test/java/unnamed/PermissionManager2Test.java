package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManager2Test {

    @Test
    public void refusalWithoutRationaleIsPermanentAndTheRequestIsAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PermissionResult> results = new ArrayList<>();
        List<String> tips = new ArrayList<>();
        PermissionManager2 manager = PermissionManager2.getInstance();
        manager.requestPermission(activity, Manifest.permission.CAMERA, new ItemMeta() {
            @Override
            public void onResult(PermissionResult result) {
                results.add(result);
            }

            @Override
            public void showPermissionTips(List<String> pendingPermissions, String text) {
                tips.addAll(pendingPermissions);
            }
        });
        // Robolectric records the request instead of showing a dialog; the test answers it below
        // with the same request code.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The tip callback has already run for the one pending permission before any answer
        // arrives.
        assertEquals(1, tips.size());

        // No rationale is set on the shadow activity, so this denial counts as permanent, not only
        // as a refusal.
        StringGroup group = manager.handleResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, group.getItems().get(0));
        assertFalse(results.get(0).hasNoDenied());
        assertTrue(manager.isPermissionRejected(Manifest.permission.CAMERA));
        assertTrue(manager.isPermanentlyDenied(Manifest.permission.CAMERA));
        // the answer is taken once
        assertNull(manager.handleResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before the request, so the manager answers at once and never asks the system, as
        // the last assertion checks.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<PermissionResult> results = new ArrayList<>();
        PermissionManager2.getInstance().requestPermission(activity, Manifest.permission.CAMERA, new ItemMeta() {
            @Override
            public void onResult(PermissionResult result) {
                results.add(result);
            }

            @Override
            public void showPermissionTips(List<String> pendingPermissions, String text) {
            }
        });
        // Read without idling the looper: the result is delivered within requestPermission.
        assertTrue(results.get(0).hasNoDenied());
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }
}
