package com.valdevia.business.cro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CroManager;
import unnamed.LocationCallback;
import unnamed.OrderManager2;
import unnamed.SecuritySdkService;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ModuleCroTest {

    /** A page's record sequence goes to the order, the cro service and the security service; a bad one skips only the order. */
    @Test
    public void recordSequenceReachesTheSafetyServices() {
        IAjxContext page = Ajx.getInstance().createContext(RuntimeEnvironment.getApplication(), "path://order.page.js", null, null, null);
        String sequence = "{\"orderId\":\"B7\",\"index\":1}";

        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo", sequence);
        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo", "not json");

        assertEquals("B7", OrderManager2.getInstance().getOrderId());
        assertTrue(CroManager.getInstance().getCancelledRequests().contains("not json"));
        SecuritySdkService security = (SecuritySdkService) ServiceLocator.getService(LocationCallback.class);
        assertEquals("[" + sequence + ", not json]", security.getLogs().toString());
        // the app's start (CroVApp) started the security service
        assertTrue(security.isStarted());
    }
}
