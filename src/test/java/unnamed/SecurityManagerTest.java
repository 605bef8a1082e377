package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.dalberen.securitydefence.bean.GpsInfo;
import com.dalberen.securitydefence.service.SecurityDefenceService;
import com.valdevia.business.cro.CroVApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tenant.TenantServer;

/**
 * The security SDK behind SecurityApi: at a start with its cloud switch on and a logged-in driver,
 * SecurityManager gets its config and model from the tenant's server (app_config's server setting)
 * and runs SecurityDefenceService for the page's order, with the order's fixes, until its
 * recording stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest {
    private final TenantServer server = new TenantServer();

    @After
    public void stop() {
        server.stop();
        ShadowAudioRecord.clearSource();
    }

    /** Points the tenant's server setting (app_config) at this run's server on a free port. */
    public static void pointServerSetting(int port) throws Exception {
        Field settings = AppConfig.class.getDeclaredField("settings");
        settings.setAccessible(true);
        AppConfig.getServerUrl();
        ((java.util.Properties) settings.get(null)).setProperty("server", "http://127.0.0.1:" + port);
    }

    static void post(TenantServer server, String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, connection.getResponseCode());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A later start of the app with the security switch on, a logged-in driver and a located city. */
    static void startWithSecurityOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        new PrefsStore(PrefsStore.PrefFile.SharedPreferences).putString("login_token_key", "token-1");
        CloudConfig.INSTANCE.updateConfig("nativeDepend", "{\"securitySdk\":{\"securityEnable\":1}}");
        PermissionManager.markPrivacyAgreed();
        // the location SDK's city for the fixes (its geocoder is a stand-in without one)
        LocationServiceProxy.getInstance().service = new LocationManager2() {
            @Override
            public String getCityCode() {
                return "010";
            }
        };
        VAppManager.start(CroVApp.class);
    }

    @SuppressWarnings("unchecked")
    private static List<GpsInfo> serviceFixes() throws Exception {
        Field center = SecurityDefenceService.class.getDeclaredField("mDataCenter");
        center.setAccessible(true);
        Field handler = AudioDataSource.class.getDeclaredField("handler");
        handler.setAccessible(true);
        return ((SensorCacheHandler) handler.get(center.get(SecurityDefenceService.getInstance()))).gpsCache;
    }

    @Test
    public void orderRunsTheServiceWithTheServersModel() throws Exception {
        pointServerSetting(server.start(0));
        post(server, "security/put/config", ("{\"version\":\"3\",\"config\":[{\"TaskName\":\"DoorTask\","
                + "\"processor\":[{\"name\":\"door\"}],\"frequency\":2,\"triggerType\":1}]}").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream model = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(model)) {
            zip.putNextEntry(new ZipEntry("model.config"));
            zip.write("{\"door\":{\"filePaths\":{\"bin\":\"door.bin\"}}}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("door.bin"));
            zip.write(new byte[16]);
        }
        post(server, "security/put/model", model.toByteArray());
        SecurityDefenceService service = SecurityDefenceService.getInstance();

        startWithSecurityOn();
        await(() -> service.getState() == SecurityDefenceService.STATUS.READY);
        // onLoad runs after READY is set: wait until it has registered the recording listener
        await(() -> AmrAudioRecordManager.getInstance().recordListeners.contains(SecurityManager.getInstance().orderListener));
        assertEquals("3", service.getConfigVersion());

        // the page's order: its state starts the service, its record sequence is kept
        Ajx ajx = Ajx.getInstance();
        IAjxContext page = ajx.createContext(RuntimeEnvironment.getApplication(), "path://order.page.js", null, null, null);
        ajx.invokeModuleMethod(page, "sctx", "setOrderState", "{\"orderId\":\"A1\",\"orderState\":25002}");
        assertEquals(SecurityDefenceService.STATUS.RUNNING, service.getState());
        ajx.invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo", "{\"orderId\":\"A1\",\"segmentCount\":2}");
        assertEquals("A1", SecurityManager.getInstance().getAudioRecordSequenceInfo().orderId);

        // a GPS fix of the app's location service reaches the service
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationServiceProxy.getInstance().startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.3);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        await(() -> {
            try {
                return serviceFixes().size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(116.3, serviceFixes().get(0).getLon(), 1e-9);

        // the order's recording ends: the service stops
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                SystemClock.sleep(1);
                return sizeInShorts;
            }
        });
        ajx.invokeModuleMethod(page, "ajx.record", "startRecord", "10", (JsFunctionCallback) args -> null);
        ajx.invokeModuleMethod(page, "ajx.record", "stopRecord");
        assertEquals(SecurityDefenceService.STATUS.READY, service.getState());
    }

    @Test
    public void recordingStartedAgainFillsTheAsrBufferFromItsStart() throws Exception {
        AudioRecorder2 recorder = new AudioRecorder2();
        short[] frame = new short[160];
        recorder.start("A1");
        for (int i = 0; i < 3; i++) {
            recorder.onAudioData(frame, 160);
        }
        recorder.reset("A1");
        SystemClock.sleep(1000);
        recorder.start("A2");
        recorder.onAudioData(frame, 160);
        assertEquals(160, recorder.secondWritePos);
        assertEquals(recorder.startTime, recorder.secondStartTime);
    }
}
