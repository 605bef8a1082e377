package com.amap.sctx.core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.server.ShareApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NaviProxyConfigTest {
    private ShareApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShareApiServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The SDK's set-up loads the proxy config; navigation requests on its paths go to its host. */
    @Test
    public void setUpLoadsProxyConfigForNaviRequests() throws Exception {
        String host = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        server.putProxyConfig(host, "/ws/mapapi/navigation/auto/*");
        ServerEnvConfig.testEnv = true;
        ServerEnvConfig.shareApiBaseUrl = server.baseUrl();
        SCTXConfig.setSdkKey("test-key");
        SCTXConfig.init(RuntimeEnvironment.getApplication());

        SctxProxyManager manager = SctxProxyManager.getInstance();
        for (int i = 0; i < 100 && (manager.getRequestPaths() == null || manager.getRequestPaths().isEmpty()); i++) {
            Thread.sleep(100);
        }
        assertTrue(!server.calls("v1/lbs-sctx/cloud/control").isEmpty());
        SctxProxyManager.NaviNetworkProxy proxy = manager.new NaviNetworkProxy(RuntimeEnvironment.getApplication());
        assertEquals(host, proxy.getHostByPath("/ws/mapapi/navigation/auto/pickup", "{\"openRequestID\":7}"));
        assertNull(proxy.getHostByPath("/ws/other/path", "{}"));
        assertEquals(host + "/", manager.getBaseUrl());

        // a pending next intersection still goes out after an invalid result cleared the current one
        manager.setRouteIntersection(null);
        manager.updateNextPayload("{\"id\":2}");
        Map<String, String> params = proxy.getExtRequestParamByPath("/ws/mapapi/navigation/auto/pickup", "{}");
        assertTrue(URLDecoder.decode(params.get("payload"), "UTF-8").contains("nextPayload"));
    }
}
