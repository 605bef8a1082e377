package com.amap.location.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.amap.location.protocol.config.ProtocolConfig;
import com.amap.location.sdk.SdkInitializer;
import com.amap.location.sdk.adapter.NetworkAdapter;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.server.LocationStubServer;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.util.CipherUtils;
import com.autonavi.aps.protocol.aps.impl.v56.codec.ProtocolConverter;
import com.autonavi.aps.protocol.aps.impl.v56.packet.RequestBody;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiMac;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApsLocationResponseTest {
    private LocationStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocationStubServer().start();
        ProtocolConfig.apsUrl = server.getUrl().substring("http://".length()) + "/APS/r?&q=0&ver=";
        SdkInitializer.initialize(RuntimeEnvironment.getApplication(), new AutoNaviLocationParam(), Looper.getMainLooper());
    }

    @After
    public void tearDown() {
        server.stop();
        // The encrypted test sets this static key, so it is reset here to keep that key out of the
        // other tests.
        CipherUtils.key = "";
    }

    private static RequestParams request() {
        RequestParams params = new RequestParams();
        params.setVersion(Version.V56);
        params.setKey("key-1");
        params.setSpeed(12.5);
        GsmCells cell = new GsmCells();
        cell.setMcc(460);
        // An mnc this far out of range reaches the service as 65535, as asserted in the first
        // test.
        cell.setMnc(Integer.MAX_VALUE);
        cell.setLac(4301);
        cell.setCid(20442L);
        cell.setSignal(-71);
        params.setGsmCells(cell);
        WifiCells wifi = new WifiCells();
        wifi.setMac(new WifiMac("a0:b1:c2:d3:e4:f5"));
        wifi.setRssi(-48);
        wifi.setSsid("office");
        wifi.setConnected(true);
        params.setWifiCells(wifi);
        NbWifis nb = new NbWifis();
        NbWifis.Wifi w = new NbWifis.Wifi();
        w.setMac(new WifiMac("00:11:22:33:44:55"));
        w.setRssi(-80);
        nb.add(w);
        params.setNbWifis(nb);
        TrackPoints track = new TrackPoints();
        params.setTrackPoints(track);
        for (double[] p : new double[][]{{39.90, 116.39}, {39.908722, 116.397499}}) {
            TrackPoints.Point point = new TrackPoints.Point();
            point.setLatitude(p[0]);
            point.setLongitude(p[1]);
            point.setAccuracy(25);
            point.setSource(TrackPoints.Source.GPS);
            track.add(point);
        }
        return params;
    }

    private AmapLocationNetwork locate(RequestMessage message) {
        HttpRequest http = new HttpRequest();
        // The version "5.6" matches Version.V56. The et flag is 110 for an encrypted request and
        // 100 for a plain one, so it has to follow the message header.
        http.url = "http://" + ProtocolConfig.apsUrl + "5.6&et=" + (message.getHeader().isEncrypted() ? "110" : "100");
        http.body = message.getData();
        HttpResponse response = new NetworkAdapter(null).post(http);
        return new ApsLocationResponse(response).getLocation();
    }

    @Test
    public void v56RequestIsDecodedByTheServiceAndItsAnswerBecomesALocation() {
        // The request goes through conversion and encoding first; everything the test checks
        // depends on a SUCCESS status here.
        RequestMessage message = ProtocolConverter.getInstance().encodeRequest(ProtocolConverter.getInstance().toRequestVo(request()));
        assertEquals(Status.SUCCESS, message.getStatus());

        AmapLocationNetwork location = locate(message);

        RequestBody got = server.locateRequests.get(0);
        assertEquals("key-1", got.deviceInfo.key);
        // Speed is sent scaled by 1,000,000, so 12.5 becomes 12500000.
        assertEquals(12500000, got.deviceInfo.speed);
        assertEquals(460, got.cells.get(0).mcc);
        assertEquals(65535, got.cells.get(0).mnc);
        assertEquals(20442L, got.cells.get(0).cid);
        // The MAC text travels as one 48-bit number, so a0:b1:c2:d3:e4:f5 becomes 0xA0B1C2D3E4F5.
        assertEquals(0xA0B1C2D3E4F5L, got.wifis.get(0).mac);
        assertEquals("office", got.wifis.get(0).ssid);
        assertEquals(0x0101, got.wifis.get(0).flags); // connected, current, state 0
        // The neighbouring network is not connected, so no flag bits are set.
        assertEquals(0, got.wifis.get(1).flags);
        assertEquals(2, got.contextInfo.trackPoints.size());
        // Latitude is scaled by 1,000,000 but longitude by 1,200,000. For example, 116.397499 *
        // 1,200,000 = 139676998.8, which rounds to 139676999.
        assertEquals(39908722, got.contextInfo.trackPoints.get(1).latitude);
        assertEquals(Math.round(116.397499 * 1200000), got.contextInfo.trackPoints.get(1).longitude);

        // The answer carries the last track point's position and accuracy back.
        assertEquals(39.908722, location.getLatitude(), 1e-6);
        assertEquals(116.397499, location.getLongitude(), 1e-6);
        assertEquals(25f, location.getAccuracy(), 0);
    }

    @Test
    public void encryptedRequestNeedsTheSharedKey() {
        CipherUtils.key = "shared";
        RequestParams params = request();
        // The stub service can only read this body because it shares the key set above.
        params.getHeader().setRequestXxteaEncrypted(true);
        RequestMessage message = ProtocolConverter.getInstance().encodeRequest(ProtocolConverter.getInstance().toRequestVo(params));
        assertEquals(39.908722, locate(message).getLatitude(), 1e-6);
    }

    @Test
    public void requestWithoutPositionGetsAnErrorAnswerAndBrokenAnswerNoLocation() {
        RequestParams params = request();
        params.setTrackPoints(null);
        AmapLocationNetwork location = locate(ProtocolConverter.getInstance().encodeRequest(ProtocolConverter.getInstance().toRequestVo(params)));
        // With no track points the service answers with an error. That answer shows up as scenario
        // confidence 10003 with zero coordinates, not as a null location.
        assertEquals(10003, location.getScenarioConfidence());
        assertEquals(0, location.getLatitude(), 0);

        HttpResponse broken = new HttpResponse();
        broken.statusCode = 200;
        broken.body = new byte[]{1, 2, 3};
        // A body that cannot be decoded gives null instead of throwing.
        assertNull(new ApsLocationResponse(broken).getLocation());
    }
}
