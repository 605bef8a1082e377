package com.torretro.dazhongcx.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ChuZuServiceTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        DZPush.stop();
        world.close();
    }

    /** The work service hands each position to the daemon service, which uploads it to the server. */
    @Test
    public void theCarsPositionIsUploaded() {
        HomeActivityTest.logIn(world);
        Robolectric.buildService(ChuZuService.class).create();
        world.at(31.2400, 121.4900);
        Store.Driver driver = world.backend.store().drivers.get(DriverWorld.PHONE);
        assertTrue(DriverWorld.await(() -> driver.lat == 31.24 && driver.lng == 121.49));
    }

    /** The driver swipes the app's task away: the service stops itself, so the next start creates it anew. */
    @Test
    public void swipingTheTaskAwayStopsTheService() {
        HomeActivityTest.logIn(world);
        ChuZuService service = Robolectric.buildService(ChuZuService.class).create().get();
        assertTrue(DriverWorld.await(() -> DZPush.getMqttConnectStatus() == 2));
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The server asks for the app's log: the push starts an upload of the log database, zipped. */
    @Test
    public void theLogIsUploadedWhenTheServerAsksForIt() throws Exception {
        HomeActivityTest.logIn(world);
        Robolectric.buildService(ChuZuService.class).create();
        Store.Driver driver = world.backend.store().drivers.get(DriverWorld.PHONE);
        assertTrue(DriverWorld.await(() -> driver.clientId != null && DZPush.getMqttConnectStatus() == 2));
        DriverWorld.pause(1);
        String taskId = world.post("server/requestLog", "phone", DriverWorld.PHONE).get("data").getAsString();
        assertTrue(DriverWorld.await(() -> "done".equals(world.backend.store().logTasks.get(taskId))));
        assertTrue(world.backend.store().files.keySet().stream().anyMatch(k -> k.startsWith("logs/" + taskId + "/") && k.endsWith(".zip")));
    }
}
