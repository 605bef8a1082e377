package com.valdevia.global;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.valdevia.main.MainServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrashService;
import unnamed.CrashServiceImpl;
import unnamed.MainService;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AMapApplicationTest {

    @Test
    public void startSetsGlobalsAndRegistersServices() {
        // Robolectric creates the manifest's application before the test, so its start has already
        // set the global app and registered both services.
        AMapApplication app = (AMapApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AMapAppGlobal.getApplication());
        assertTrue(ServiceLocator.getService(MainService.class) instanceof MainServiceImpl);
        assertTrue(ServiceLocator.getService(CrashService.class) instanceof CrashServiceImpl);
    }
}
