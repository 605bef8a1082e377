package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The splash ad that the map screen shows on a later start (EventPopupManager.showEvent). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdController2Test {

    @Test
    public void countdownStopsAtZero() throws Exception {
        ShadowStatFs.registerStats(new File("/"), 1_000_000, 500_000, 500_000);
        PermissionManager.markPrivacyAgreed();
        ServiceRegistry.register(AppServiceLifecycle.class, "login", LoggedIn.class, true);
        // a downloaded single-image ad, on show now for 3 seconds
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.png");
        image.createNewFile();
        PrefsStore ads = new PrefsStore("yy_sp_ad");
        ads.putString("yy_sp_key_file_cache", "[{\"id\":\"md5\",\"file_path\":\"" + image + "\"}]");
        ads.putString("yy_sp_key_data_400", "[{\"adType\":1,\"showTime\":3,\"startTime\":\"0\",\"endTime\":\"4102444800000\","
                + "\"scroll\":[{\"backgroundImgUrl\":\"http://127.0.0.1/ad.png\",\"backgroundImgMd5\":\"md5\"}]}]");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NewMapActivity map = Robolectric.buildActivity(NewMapActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TextView skip = map.findViewById(R.id.ad_time);
        assertEquals("3s跳过", skip.getText().toString());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("0s跳过", skip.getText().toString());
    }

    /** The signed-in driver's login service (its token lets the ad show). */
    public static class LoggedIn implements AppServiceLifecycle {
        public void handleEvent(Page2 page, LoginCallback callback) {}
        public String getKey() { return "login"; }
        public void initialize() {}
        public void stop() {}
        public String getTitle() { return "token-1"; }
        public int getVersion() { return 1; }
    }
}
