package com.amap.location.signal.impl.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.le.ScanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IBeaconParserTest {
    private static final String UUID = "E2C56DB5DFFB48D2B060D0F5A71096E0";

    /** flags, then Apple manufacturer data: 02 15, uuid, major, minor, power; padded as a scan gives it */
    private static byte[] advertisement(int subtype, int length) {
        byte[] adv = new byte[length];
        byte[] head = {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, (byte) subtype};
        System.arraycopy(head, 0, adv, 0, head.length);
        for (int i = 0; i < 16; i++) {
            adv[9 + i] = (byte) Integer.parseInt(UUID.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] tail = {0x01, (byte) 0xFF, 0x00, 0x2A, (byte) 0xC5};
        System.arraycopy(tail, 0, adv, 25, tail.length);
        return adv;
    }

    @Test
    public void parsesAnIBeaconAdvertisement() {
        byte[] payload = IBeaconParser.getIBeaconPayload(ScanRecord.parseFromBytes(advertisement(0x15, 62)));
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", IBeaconParser.formatUuid(payload));
        assertEquals(511, IBeaconParser.getMajor(payload));
        assertEquals(42, IBeaconParser.getMinor(payload));
        assertEquals(-59, IBeaconParser.getMeasuredPower(payload));
        // a raw record of exactly 30 bytes, not padded, is the same beacon
        assertEquals(511, IBeaconParser.getMajor(IBeaconParser.getIBeaconPayload(ScanRecord.parseFromBytes(Arrays.copyOf(advertisement(0x15, 62), 30)))));
        assertEquals(0.89976 * Math.pow(70.0 / 59, 7.7095) + 0.111, IBeaconParser.computeDistance(-59, -70), 1e-9);
        assertEquals(Math.pow(50.0 / 59, 10), IBeaconParser.computeDistance(-59, -50), 1e-9);
        assertEquals(-1, IBeaconParser.computeDistance(0, -70), 0);
    }

    @Test
    public void rejectsMalformedAdvertisements() {
        // not the iBeacon subtype 0x15
        assertNull(IBeaconParser.getIBeaconPayload(ScanRecord.parseFromBytes(advertisement(0x16, 62))));
        // manufacturer data cut short
        byte[] cut = advertisement(0x15, 62);
        cut[3] = 0x10;
        assertNull(IBeaconParser.getIBeaconPayload(ScanRecord.parseFromBytes(cut)));
        assertNull(IBeaconParser.getIBeaconPayload(null));
    }
}
