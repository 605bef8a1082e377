package com.valdevia.business.cro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CroManager;
import unnamed.OrderManager2;
import unnamed.SecurityManager;

@RunWith(RobolectricTestRunner.class)
public class ModuleCroTest {

    /** A page's record sequence goes to the order, the cro service and the security SDK; a bad one skips only the order. */
    @Test
    public void recordSequenceReachesTheSafetyServices() {
        IAjxContext page = Ajx.getInstance().createContext(RuntimeEnvironment.getApplication(), "path://order.page.js", null, null, null);
        String sequence = "{\"orderId\":\"B7\",\"index\":1}";

        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo", sequence);
        SecurityManager security = SecurityManager.getInstance();
        // Read straight after the valid sequence, before the bad one is sent.
        assertEquals("B7", security.getAudioRecordSequenceInfo().orderId);
        // Unparseable text must leave the order's id at B7, yet still reach the cro service as a
        // cancelled request.
        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo", "not json");

        assertEquals("B7", OrderManager2.getInstance().getOrderId());
        assertTrue(CroManager.getInstance().getCancelledRequests().contains("not json"));
        // the app's start (CroVApp) gave the security SDK its parts; with its cloud switch off it stays uninitialised
        assertSame(RuntimeEnvironment.getApplication(), security.getContext());
        assertFalse(security.initialized);
    }
}
