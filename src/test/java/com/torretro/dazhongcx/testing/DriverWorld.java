package com.torretro.dazhongcx.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.service.DaemonService;
import com.torretro.dazhongcx.utils.PasswordUtil;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.DriverBackend;
import backend.Store;

/**
 * What the driver app meets outside itself in a test: the backend replacement and the MQTT broker
 * on 127.0.0.1, a driver account, the Android services bound as the system would bind them, and
 * the device's location.
 */
public final class DriverWorld implements AutoCloseable {
    /**
     * The driver's key in the backend's store; tests look the driver up by it.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";

    public final Application app = RuntimeEnvironment.getApplication();
    public final Mosquitto broker;
    public final DriverBackend backend = new DriverBackend();

    public DriverWorld() throws Exception {
        broker = new Mosquitto();
        // Port 0 lets the system pick a free port; url() gives the one in use.
        backend.start(0);
        // The app learns the broker from the backend, so the backend must name this broker before
        // the app asks.
        backend.store().mqttBroker = broker.endPoint();
        // The backend derives the login form of a stored password with the same PasswordUtil call
        // the app uses, so the plain password here is what a test types.
        backend.store().loginForm = p -> PasswordUtil.encryptPassword(p, true);
        Store.Driver d = new Store.Driver();
        d.phone = PHONE;
        d.password = PASSWORD;
        // The store's counter gives the driver a cid no other record in this store has.
        d.cid = String.valueOf(backend.store().nextId());
        d.registerStep = 0;
        d.name = "王师傅";
        d.cityId = "3";
        d.city = "上海市";
        d.carNumber = "沪A12345";
        backend.store().drivers.put(PHONE, d);
        // The host must be set before any service is built; clearCache then drops services built
        // with an earlier run's host.
        HttpHostHelper.setServerHost(backend.url());
        // as in a fresh process: services built anew, pushes polled
        com.ixdevan.module.business.manager.HttpRequestManager.clearCache();
        com.torretro.dazhongcx.manager.ChuZuPushMessageManager.getInstance().setPollMessage(true);
        // the app's own signature permission, granted at install
        shadowOf(app).grantPermissions("com.torretro.dazhongcx.chuz.permission.REMOTE_SERVICE_PERMISSION");
        // Both binders are registered before any test starts ChuZuService, so its binds get these
        // binders rather than nothing.
        bind(MqttService.class);
        bind(DaemonService.class);
        // A first fix, so the location manager has a position before a test moves the car.
        at(31.2304, 121.4737);
    }

    /** Binding a service of the app gets its binder, as Android gives it. */
    private void bind(Class<? extends android.app.Service> service) {
        // The service is set up once, here, and every bindService with this intent gets this same
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), Robolectric.setupService(service).onBind(new Intent(app, service)));
    }

    /** The device reports this position. */
    public void at(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // A current timestamp on both clocks and a 10 m accuracy, so the fix does not look stale
        // or coarse to the app.
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    /** Lets the main looper run (network answers and pushes come through it) until the condition holds. */
    public static boolean await(BooleanSupplier condition) {
        // 15 seconds, for network round trips to the backend and broker.
        return await(condition, 15000);
    }

    public static boolean await(BooleanSupplier condition, long ms) {
        // Polls every 20 ms. Returns false on timeout or interrupt rather than throwing, so
        // callers wrap it in assertTrue.
        long until = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One more idle after success, so work posted by the callback that made the condition true
        // also runs.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The next activity the app started, once it has started one of this class. */
    public Intent awaitStarted(Class<? extends Activity> activity) {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            // Drains the started activities; those of other classes are taken off the queue and
            // lost to later calls.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Nothing of this class within 15 seconds is a test failure, not a null.
        if (found[0] == null) {
            throw new AssertionError(activity.getSimpleName() + " was not started");
        }
        return found[0];
    }

    /** Taps a view as a finger would; a ShadowButton takes taps on its inner button. */
    public static void tap(android.view.View view) {
        android.view.View inner = view instanceof com.torretro.dazhongcx.widget.ShadowButton
                ? view.findViewById(com.torretro.dazhongcx.chuz.R.id.btn_customer) : view;
        // The idle runs what the click posted to the main looper.
        inner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The driver waits this long (the app's clock moves on). */
    public static void pause(long seconds) {
        // Both clocks move: the looper's for the app's timers, the real one for the backend and
        // broker on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Confirms the app's dialog (DFragment) shown under this tag. */
    public static void confirmDialog(Activity activity, String tag) {
        // A dialog shown just before is only findable by tag once pending transactions have run.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // A dialog without a view has not been created yet and cannot be tapped.
        if (dialog == null || dialog.getView() == null) {
            throw new AssertionError("no dialog " + tag + ": " + dialog);
        }
        tap(dialog.getView().findViewById(com.torretro.dazhongcx.chuz.R.id.bt_dialog_positive));
    }

    /** The passenger's side of the backend: POST passenger/<action> with these fields. */
    public JsonObject passenger(String action, Object... keyValues) throws IOException {
        return post("passenger/" + action, keyValues);
    }

    /** POSTs these fields, as the {body} of a request, to the backend's own input at this path. */
    public JsonObject post(String path, Object... keyValues) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        // Fields come as key, value pairs. Keys must be Strings, and an odd count fails on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The backend takes its fields under "body", as {"body":{...}}; LinkedHashMap keeps the
        // fields in the given order.
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("body", body);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
        // A non-success answer makes getInputStream throw, so a failed post surfaces as
        // IOException.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void close() {
        // The backend stops before the broker, the reverse of the order they were started in.
        backend.stop();
        broker.close();
    }
}
