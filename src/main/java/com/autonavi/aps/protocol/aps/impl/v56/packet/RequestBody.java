package com.autonavi.aps.protocol.aps.impl.v56.packet;

import com.autonavi.aps.protocol.aps.impl.v56.message.V56RequestMessage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The v5.6 location request packet: device, cells, Wi-Fi, Bluetooth, history, extras; each part in a fixed order, objects behind a presence byte, lists behind their size.
 */
public class RequestBody extends V56RequestMessage {
    public DeviceInfo deviceInfo;
    public List<CellInfo> cells = new ArrayList<>();
    public List<WifiInfo> wifis = new ArrayList<>();
    public List<BluetoothInfo> bluetooths;
    public ContextInfo contextInfo;
    public ExtraInfo extraInfo;
    public BaseInfo baseInfo;
    public byte[] extraData;

    /**
     * Order must match read exactly. A presence byte (1 or 0) goes before each optional object, a
     * count before each list, and the extraData bytes last.
     */
    @Override
    public void write(ByteWriter w) throws IOException {
        w.writeByte(deviceInfo == null ? 0 : 1);
        if (deviceInfo != null) deviceInfo.write(w);
        // A null list writes -1 and reads back as null. An empty list writes 0 and reads back
        // empty.
        w.writeInt(cells == null ? -1 : cells.size());
        if (cells != null) for (CellInfo x : cells) x.write(w);
        w.writeInt(wifis == null ? -1 : wifis.size());
        if (wifis != null) for (WifiInfo x : wifis) x.write(w);
        w.writeInt(bluetooths == null ? -1 : bluetooths.size());
        if (bluetooths != null) for (BluetoothInfo x : bluetooths) x.write(w);
        w.writeByte(contextInfo == null ? 0 : 1);
        if (contextInfo != null) contextInfo.write(w);
        w.writeByte(extraInfo == null ? 0 : 1);
        if (extraInfo != null) extraInfo.write(w);
        w.writeByte(baseInfo == null ? 0 : 1);
        if (baseInfo != null) baseInfo.write(w);
        w.writeBytes(extraData);
    }

    /**
     * This mirrors write. A field added to one must be added to the other at the same place.
     */
    @Override
    public V56RequestMessage read(ByteReader r) throws IOException {
        // Any non-zero presence byte is taken as present.
        deviceInfo = r.readByte() == 0 ? null : new DeviceInfo().read(r);
        int cellsCount = r.readInt();
        cells = cellsCount < 0 ? null : new ArrayList<CellInfo>();
        for (int i = 0; i < cellsCount; i++) {
            cells.add(new CellInfo().read(r));
        }
        int wifisCount = r.readInt();
        wifis = wifisCount < 0 ? null : new ArrayList<WifiInfo>();
        for (int i = 0; i < wifisCount; i++) {
            wifis.add(new WifiInfo().read(r));
        }
        int bluetoothsCount = r.readInt();
        bluetooths = bluetoothsCount < 0 ? null : new ArrayList<BluetoothInfo>();
        for (int i = 0; i < bluetoothsCount; i++) {
            bluetooths.add(new BluetoothInfo().read(r));
        }
        contextInfo = r.readByte() == 0 ? null : new ContextInfo().read(r);
        extraInfo = r.readByte() == 0 ? null : new ExtraInfo().read(r);
        baseInfo = r.readByte() == 0 ? null : new BaseInfo().read(r);
        extraData = r.readBytes();
        return this;
    }

    /**
     * Network identity of a CDMA cell.
     */
    public static class CdmaInfo {
        public int bid;
        public int nid;
        public int sid;
        public int longitude;
        public int latitude;

        /**
         * Five ints, 20 bytes, in this order.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeInt(bid);
            w.writeInt(nid);
            w.writeInt(sid);
            w.writeInt(longitude);
            w.writeInt(latitude);
        }

        public CdmaInfo read(ByteReader r) throws IOException {
            bid = r.readInt();
            nid = r.readInt();
            sid = r.readInt();
            longitude = r.readInt();
            latitude = r.readInt();
            return this;
        }
    }

    /**
     * One cell; flags = CommonUtils.packFlags(radio type, new API, registered).
     */
    public static class CellInfo {
        public int mcc;
        public int mnc;
        public long cid;
        public int lac;
        public byte status;
        public int signal;
        public int physicalCellId;
        public int channel;
        public int timingAdvance;
        public int flags;
        public CdmaInfo cdma;

        /**
         * The fixed part is 4+4+8+4+1+4*5 = 41 bytes. Then comes a presence byte, plus 20 more
         * bytes when cdma is set: 42 or 62 in all.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeInt(mcc);
            w.writeInt(mnc);
            // cid is a full 8-byte long here, while DeviceInfo.cid is a 4-byte int.
            w.writeLong(cid);
            w.writeInt(lac);
            // status goes as a single byte. signal and the later fields are ints.
            w.writeByte(status);
            w.writeInt(signal);
            w.writeInt(physicalCellId);
            w.writeInt(channel);
            w.writeInt(timingAdvance);
            w.writeInt(flags);
            w.writeByte(cdma == null ? 0 : 1);
            if (cdma != null) cdma.write(w);
        }

        public CellInfo read(ByteReader r) throws IOException {
            mcc = r.readInt();
            mnc = r.readInt();
            cid = r.readLong();
            lac = r.readInt();
            status = r.readByte();
            signal = r.readInt();
            physicalCellId = r.readInt();
            channel = r.readInt();
            timingAdvance = r.readInt();
            flags = r.readInt();
            cdma = r.readByte() == 0 ? null : new CdmaInfo().read(r);
            return this;
        }
    }

    /**
     * One Wi-Fi access point; the connected one first, flags = packFlags(connected, 1, state).
     */
    public static class WifiInfo {
        public long mac;
        public int rssi;
        public String ssid;
        public int frequency;
        public int age;
        public int flags;

        /**
         * mac goes as an 8-byte long. ssid is length-prefixed UTF-8, written as -1 when null.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeLong(mac);
            w.writeInt(rssi);
            w.writeString(ssid);
            w.writeInt(frequency);
            w.writeInt(age);
            w.writeInt(flags);
        }

        public WifiInfo read(ByteReader r) throws IOException {
            mac = r.readLong();
            rssi = r.readInt();
            ssid = r.readString();
            frequency = r.readInt();
            age = r.readInt();
            flags = r.readInt();
            return this;
        }
    }

    /**
     * One Bluetooth device or beacon.
     */
    public static class BluetoothInfo {
        public long mac;
        public byte[] name;
        public int rssi;
        public int txPower;
        public int majorClass;
        public int minorClass;
        public int type;
        public String uuid;
        public int major;
        public int minor;
        public int bondState;
        public int age;

        public void write(ByteWriter w) throws IOException {
            w.writeLong(mac);
            // The name is sent as raw bytes with no charset, while uuid goes as a UTF-8 string.
            w.writeBytes(name);
            w.writeInt(rssi);
            w.writeInt(txPower);
            w.writeInt(majorClass);
            w.writeInt(minorClass);
            w.writeInt(type);
            w.writeString(uuid);
            w.writeInt(major);
            w.writeInt(minor);
            w.writeInt(bondState);
            w.writeInt(age);
        }

        public BluetoothInfo read(ByteReader r) throws IOException {
            mac = r.readLong();
            name = r.readBytes();
            rssi = r.readInt();
            txPower = r.readInt();
            majorClass = r.readInt();
            minorClass = r.readInt();
            type = r.readInt();
            uuid = r.readString();
            major = r.readInt();
            minor = r.readInt();
            bondState = r.readInt();
            age = r.readInt();
            return this;
        }
    }

    /**
     * The client: its keys, the serving network and speed and heading (x1e6).
     */
    public static class DeviceInfo {
        public byte infType;
        public byte gpsType;
        public byte gpsMocking;
        public String license;
        public String key;
        public String src;
        public String adiu;
        public int speed;
        public int heading;
        public int mcc;
        public int mnc;
        public int lac;
        public int cid;
        public byte[] deviceInfo;
        public String sessionToken;

        /**
         * Three single bytes come first, then four strings, six ints, the raw deviceInfo bytes and
         * the token. The order must match read.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeByte(infType);
            w.writeByte(gpsType);
            w.writeByte(gpsMocking);
            w.writeString(license);
            w.writeString(key);
            w.writeString(src);
            w.writeString(adiu);
            w.writeInt(speed);
            // Speed and heading are scaled x1e6. For example, a heading of 90.5 degrees is sent as
            // 90500000.
            w.writeInt(heading);
            w.writeInt(mcc);
            w.writeInt(mnc);
            w.writeInt(lac);
            w.writeInt(cid);
            w.writeBytes(deviceInfo);
            w.writeString(sessionToken);
        }

        public DeviceInfo read(ByteReader r) throws IOException {
            infType = r.readByte();
            gpsType = r.readByte();
            gpsMocking = r.readByte();
            license = r.readString();
            key = r.readString();
            src = r.readString();
            adiu = r.readString();
            speed = r.readInt();
            heading = r.readInt();
            mcc = r.readInt();
            mnc = r.readInt();
            lac = r.readInt();
            cid = r.readInt();
            deviceInfo = r.readBytes();
            sessionToken = r.readString();
            return this;
        }
    }

    /**
     * A past position; track points carry latitude x1e6 and longitude x1.2e6.
     */
    public static class PointInfo {
        public int latitude;
        public int longitude;
        public int accuracy;
        public byte source;
        public long time;

        /**
         * Latitude is scaled x1e6 but longitude x1.2e6. For example, longitude 116.4 goes as
         * 139680000.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeInt(latitude);
            w.writeInt(longitude);
            w.writeInt(accuracy);
            // source is a single byte and time an 8-byte long, so each point is 21 bytes.
            w.writeByte(source);
            w.writeLong(time);
        }

        public PointInfo read(ByteReader r) throws IOException {
            latitude = r.readInt();
            longitude = r.readInt();
            accuracy = r.readInt();
            source = r.readByte();
            time = r.readLong();
            return this;
        }
    }

    /**
     * The request's history: earlier cells, track points and positions.
     */
    public static class ContextInfo {
        public byte[] context;
        public byte[] contextDetail;
        public byte[] rawData;
        public List<CellInfo> historyCells;
        public List<PointInfo> trackPoints;
        public List<PointInfo> historyLocations;

        /**
         * Three byte arrays come first, then three lists, each behind its count. -1 marks a null
         * list.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeBytes(context);
            w.writeBytes(contextDetail);
            w.writeBytes(rawData);
            w.writeInt(historyCells == null ? -1 : historyCells.size());
            // History cells use the full CellInfo layout, including its cdma presence byte.
            if (historyCells != null) for (CellInfo x : historyCells) x.write(w);
            w.writeInt(trackPoints == null ? -1 : trackPoints.size());
            if (trackPoints != null) for (PointInfo x : trackPoints) x.write(w);
            w.writeInt(historyLocations == null ? -1 : historyLocations.size());
            if (historyLocations != null) for (PointInfo x : historyLocations) x.write(w);
        }

        public ContextInfo read(ByteReader r) throws IOException {
            context = r.readBytes();
            contextDetail = r.readBytes();
            rawData = r.readBytes();
            int historyCellsCount = r.readInt();
            historyCells = historyCellsCount < 0 ? null : new ArrayList<CellInfo>();
            for (int i = 0; i < historyCellsCount; i++) {
                historyCells.add(new CellInfo().read(r));
            }
            int trackPointsCount = r.readInt();
            trackPoints = trackPointsCount < 0 ? null : new ArrayList<PointInfo>();
            for (int i = 0; i < trackPointsCount; i++) {
                trackPoints.add(new PointInfo().read(r));
            }
            int historyLocationsCount = r.readInt();
            historyLocations = historyLocationsCount < 0 ? null : new ArrayList<PointInfo>();
            for (int i = 0; i < historyLocationsCount; i++) {
                historyLocations.add(new PointInfo().read(r));
            }
            return this;
        }
    }

    /**
     * Extra fields of the request.
     */
    public static class ExtraInfo {
        public int kind;
        public int level;
        public int count;
        public String value;

        /**
         * Three ints, then a length-prefixed UTF-8 string.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeInt(kind);
            w.writeInt(level);
            w.writeInt(count);
            w.writeString(value);
        }

        public ExtraInfo read(ByteReader r) throws IOException {
            kind = r.readInt();
            level = r.readInt();
            count = r.readInt();
            value = r.readString();
            return this;
        }
    }

    /**
     * The device and app.
     */
    public static class BaseInfo {
        public String model;
        public String os;
        public String appName;
        public String imei;
        public String imsi;
        public String wifiMac;
        public String sdkVersion;
        public String collectorVersion;
        public String utdid;
        public String serialNumber;
        public String oaid;
        public String networkOperator;
        public String serverIp;

        /**
         * Thirteen strings in fixed order. A null one still writes length -1, so no slot is ever
         * left out.
         */
        public void write(ByteWriter w) throws IOException {
            w.writeString(model);
            w.writeString(os);
            w.writeString(appName);
            w.writeString(imei);
            w.writeString(imsi);
            w.writeString(wifiMac);
            w.writeString(sdkVersion);
            w.writeString(collectorVersion);
            w.writeString(utdid);
            w.writeString(serialNumber);
            w.writeString(oaid);
            w.writeString(networkOperator);
            w.writeString(serverIp);
        }

        public BaseInfo read(ByteReader r) throws IOException {
            model = r.readString();
            os = r.readString();
            appName = r.readString();
            imei = r.readString();
            imsi = r.readString();
            wifiMac = r.readString();
            sdkVersion = r.readString();
            collectorVersion = r.readString();
            utdid = r.readString();
            serialNumber = r.readString();
            oaid = r.readString();
            networkOperator = r.readString();
            serverIp = r.readString();
            return this;
        }
    }
}
