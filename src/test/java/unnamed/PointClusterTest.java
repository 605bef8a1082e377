package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.valdevia.ajx3.modules.sdk.PointItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointClusterTest {
    private final AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
    private final LruCache<Integer, SnapshotOverlay> snapshots = new LruCache<>(10);

    private PointItem point(int id, double lat, double lon) {
        PointItem item = new PointItem(map, id, snapshots);
        // Icon 1 refers to the snapshot put in the cache under key 1.
        assertTrue(item.load("{\"lat\":" + lat + ",\"lon\":" + lon + ",\"icon\":1}"));
        return item;
    }

    /**
     * Matches by exact double equality, so pass the same literal used in point(); throws when no
     * marker has it.
     */
    private boolean shown(double lon) {
        for (Object o : map.getMapOverlays()) {
            if (o instanceof Marker && ((Marker) o).getPosition().longitude == lon) {
                return ((Marker) o).isVisible();
            }
        }
        throw new AssertionError("no marker at " + lon);
    }

    /** With "covered" on, of two points whose icons cover each other the one nearer the camera stays. */
    @Test
    public void coveredClusterHidesTheFartherOfOverlappingPoints() {
        SnapshotOverlay icon = new SnapshotOverlay("node", false, 1);
        // A 40 px icon. At zoom 18 on 256 px tiles and latitude 39.99, 0.0001° of longitude is
        // about 8.5 m, roughly 19 px, so points 1 and 2 overlap, while point 3, 0.01° away, does
        // not.
        icon.attachSnapshot(null, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        snapshots.put(1, icon);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.99, 116.48), 18));

        PointCluster cluster = new PointCluster(map, 100);
        cluster.setCoveredFromJson("{\"covered\":1}");
        cluster.addItem(point(1, 39.99, 116.48));
        cluster.addItem(point(2, 39.99, 116.4801));
        cluster.addItem(point(3, 39.99, 116.49));

        assertTrue(shown(116.48));
        // Point 1 lies at the camera's target, so the farther point 2 is hidden.
        assertFalse(shown(116.4801));
        assertTrue(shown(116.49));

        cluster.deleteItem(1);
        // After the delete, the overlap check is run again from the camera target before point 2
        // is checked.
        cluster.updateOverlaps(new LatLng(39.99, 116.48));
        assertTrue(shown(116.4801));
        assertEquals(2, cluster.getIds().size());
    }
}
