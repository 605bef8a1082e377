/*
 * Converts between a device's location request and the v56 wire format, in both directions,
 * through one shared converter instance. buildRequest and toRequestVo gather RequestParams into a
 * RequestBody, using private builders for device data, cells, Wi-Fi, Bluetooth, context and extra
 * fields. encodeRequest serializes that body with ByteWriter and encrypts it when the header asks
 * for it. decodeRequest reverses this: it decrypts when needed and parses the bytes with
 * ByteReader. The public methods record failures as a Status on the returned object and do not
 * throw.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import com.autonavi.aps.protocol.aps.common.constant.Constant;
import com.autonavi.aps.protocol.aps.common.converter.AbstractConverter;
import com.autonavi.aps.protocol.aps.common.converter.ProtocolMessage;
import com.autonavi.aps.protocol.aps.common.converter.ProtocolVo;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.util.CipherUtils;
import com.autonavi.aps.protocol.aps.common.util.CommonUtils;
import com.autonavi.aps.protocol.aps.impl.v56.packet.ByteReader;
import com.autonavi.aps.protocol.aps.impl.v56.packet.ByteWriter;
import com.autonavi.aps.protocol.aps.impl.v56.packet.RequestBody;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Request;
import com.autonavi.aps.protocol.aps.request.model.vo.RequestBase;
import com.autonavi.aps.protocol.aps.request.model.fields.HisLocCtxs;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.CdmaCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmNbCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.extra.ExtraFields;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.CurrentWifi;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求报文转换器
 */
public class ProtocolConverter extends AbstractConverter {

    /**
     * Returns the one instance held by SingletonHolder, so every caller shares the same converter;
     * the converter stores no per-request fields.
     */
    public static ProtocolConverter getInstance() {
        return SingletonHolder.get();
    }

    /**
     * toRequestVo
     * @param params 请求参数
     * @return V56Request 请求报文
     */
    public V56Request toRequestVo(RequestParams params) {
        // Builds the body in a fixed order: device info, cells, Wi-Fi, Bluetooth, context, extra,
        // base info. Any exception from a builder, such as a null field read by one of them, skips
        // the rest and is recorded as REQ_ENC_ERROR.
        V56Request vo = new V56Request();
        try {
            // Header and params are set inside the try block, so a failure here leaves both unset,
            // while a later failure leaves them set but with no request body.
            vo.setHeader(params.getHeader());
            vo.setParams(params.getBody());
            RequestBody body = new RequestBody();
            body.deviceInfo = buildDeviceInfo(params);
            List<RequestBody.CellInfo> cellList = buildCellList(params);
            body.cells.addAll(cellList);
            List<RequestBody.WifiInfo> wifiList = buildWifiList(params);
            body.wifis.addAll(wifiList);
            body.bluetooths = buildBluetoothList(params);
            body.contextInfo = buildCellsInfo(params);
            body.extraInfo = buildExtraInfo(params);
            body.baseInfo = buildBaseInfo(params);
            // Extra bytes are copied only when present and non-empty, so a zero-length array
            // leaves extraData at its default, the same as null.
            if (params.getExtraBytes() != null && params.getExtraBytes().length != 0) {
                body.extraData = params.getExtraBytes();
            }
            // set body
            vo.setRequest(body);
        } catch (Exception e) {
            vo.setStatus(Status.REQ_ENC_ERROR);
        }
        return vo;
    }

    /**
     * 报文解码为vo
     * @param message 报文
     * @return V56Request vo
     */
    public V56Request decodeRequest(RequestMessage message) {
        // Header and params are copied before the try block, so they survive a failed decode and
        // callers can still read them alongside the error status.
        V56Request vo = new V56Request();
        vo.setHeader(message.getHeader());
        vo.setParams(message.getParams());
        try {
            byte[] data = message.getData();
            // The encrypted flag in the message header decides whether the payload is decrypted
            // first, which makes encodeRequest and decodeRequest a matching pair.
            if (message.getHeader().isEncrypted()) {
                data = CipherUtils.decrypt(data);
            }
            // The reader spans the whole payload from offset 0, and RequestBody.read parses it
            // from there.
            ByteReader byteReader = ByteReader.wrap(data, 0, data.length);
            vo.setRequest((RequestBody) (new RequestBody()).read(byteReader));
        } catch (Exception e) {
            // Failures in decryption or parsing end up here; a missing payload or header also
            // throws and is caught here.
            vo.setStatus(Status.RES_DEC_ERROR);
        }
        return vo;
    }

    /**
     * vo编码为message
     * @param vo 请求vo
     * @return RequestMessage 请求message
     */
    public RequestMessage encodeRequest(V56Request vo) {
        // Mirrors decodeRequest: header and params are copied first, then the body is serialized
        // and encrypted only when the header's encrypted flag is set.
        RequestMessage message = new RequestMessage();
        message.setHeader(vo.getHeader());
        message.setParams(vo.getParams());
        try {
            ByteWriter byteWriter = new ByteWriter();
            vo.getRequest().write(byteWriter);
            byte[] data = byteWriter.toByteArray();
            // A cipher failure is rethrown as Constant.EncryptException. The outer catch then
            // records RES_ENC_ERROR and leaves the message without data.
            if (vo.getHeader().isEncrypted()) {
                try {
                    data = CipherUtils.encrypt(data);
                } catch (Exception e) {
                    throw new Constant.EncryptException();
                }
            }
            message.setData(data);
        } catch (Exception e) {
            // A null request body or a failed write ends here, and message data stays unset.
            message.setStatus(Status.RES_ENC_ERROR);
        }
        return message;
    }

    /**
     * Entry point for the generic converter interface. Passing a vo that is not a V56Request
     * throws ClassCastException, which is not caught.
     */
    @Override
    public ProtocolMessage toMessage(ProtocolVo vo) {
        return encodeRequest((V56Request) vo);
    }

    /**
     * Generic decode entry point. The cast requires a RequestMessage, and the error status comes
     * from decodeRequest.
     */
    @Override
    public ProtocolVo toVo(ProtocolMessage message) {
        return decodeRequest((RequestMessage) message);
    }

    /**
     * Generic build entry point, which hands the work to toRequestVo and returns its V56Request as
     * a RequestBase.
     */
    @Override
    public RequestBase buildRequest(RequestParams params) {
        return toRequestVo(params);
    }

    /**
     * Shared setter used by the GSM, WCDMA, LTE and NR overloads. Only mcc, mnc and lac are
     * remapped: an input of Integer.MAX_VALUE becomes 65535. For example, mcc 460 stays 460, while
     * mcc Integer.MAX_VALUE is written as 65535. cid, signal, status and the radio extras are
     * copied unchanged.
     */
    private static void fillCell(
        RequestBody.CellInfo cellInfo,
        int mcc,
        int mnc,
        long cid,
        int lac,
        byte status,
        int signal,
        int physicalCellId,
        int channel,
        int timingAdvance)
    {
        cellInfo.mcc = mcc == Integer.MAX_VALUE ? 65535 : mcc;
        cellInfo.mnc = mnc == Integer.MAX_VALUE ? 65535 : mnc;
        cellInfo.cid = cid;
        cellInfo.lac = lac == Integer.MAX_VALUE ? 65535 : lac;
        cellInfo.status = status;
        cellInfo.signal = signal;
        cellInfo.physicalCellId = physicalCellId;
        cellInfo.channel = channel;
        cellInfo.timingAdvance = timingAdvance;
    }

    /**
     * The CDMA overload fills only mcc, status and signal on the cell itself. It applies no
     * MAX_VALUE remapping, and sid, nid, bid and coordinates go into a separate CdmaInfo attached
     * to the cell.
     */
    private static void fillCell(
            RequestBody.CellInfo cellInfo,
            CdmaCells cdmaCell)
    {
        cellInfo.mcc = cdmaCell.getMcc();

        RequestBody.CdmaInfo cmdaInfo = new RequestBody.CdmaInfo();
        cmdaInfo.bid = cdmaCell.getBid();
        cmdaInfo.nid = cdmaCell.getNid();
        cmdaInfo.sid = cdmaCell.getSid();
        cmdaInfo.longitude = cdmaCell.getLongitude();
        cmdaInfo.latitude = cdmaCell.getLatitude();

        cellInfo.cdma = cmdaInfo;

        cellInfo.status = cdmaCell.getStatus();
        cellInfo.signal = cdmaCell.getSignal();
    }

    /**
     * GSM cells have no physical cell id, channel or timing advance, so zeros are passed for those
     * three fields.
     */
    private static void fillCell(
            RequestBody.CellInfo cellInfo,
            GsmCells gsmCell)
    {
        fillCell(cellInfo,
                gsmCell.getMcc(),
                gsmCell.getMnc(),
                gsmCell.getCid(),
                gsmCell.getLac(),
                gsmCell.getStatus(),
                gsmCell.getSignal(),
                0, 0, 0);
    }

    /**
     * WCDMA, LTE and NR overloads differ only in parameter type; each passes all nine values to
     * the shared setter.
     */
    private static void fillCell(RequestBody.CellInfo cellInfo,
            NewApiCells.WcdmaCell wcdmaCell)
    {
        fillCell(cellInfo,
                wcdmaCell.getMcc(),
                wcdmaCell.getMnc(),
                wcdmaCell.getCid(),
                wcdmaCell.getLac(),
                wcdmaCell.getStatus(),
                wcdmaCell.getSignal(),
                wcdmaCell.getPhysicalCellId(),
                wcdmaCell.getChannel(),
                wcdmaCell.getTimingAdvance());
    }

    private static void fillCell(RequestBody.CellInfo cellInfo,
            NewApiCells.LteCell lteCell)
    {
        fillCell(cellInfo,
                lteCell.getMcc(),
                lteCell.getMnc(),
                lteCell.getCid(),
                lteCell.getLac(),
                lteCell.getStatus(),
                lteCell.getSignal(),
                lteCell.getPhysicalCellId(),
                lteCell.getChannel(),
                lteCell.getTimingAdvance());

    }

    private static void fillCell(RequestBody.CellInfo cellInfo,
            NewApiCells.NrCell nrCell)
    {
        fillCell(cellInfo,
                nrCell.getMcc(),
                nrCell.getMnc(),
                nrCell.getCid(),
                nrCell.getLac(),
                nrCell.getStatus(),
                nrCell.getSignal(),
                nrCell.getPhysicalCellId(),
                nrCell.getChannel(),
                nrCell.getTimingAdvance());
    }

    /**
     * Copies identity and radio fields from params into DeviceInfo. A null infType, gpsType or
     * gpsMocking throws a NullPointerException, which toRequestVo turns into REQ_ENC_ERROR.
     */
    private static RequestBody.DeviceInfo buildDeviceInfo(RequestParams params) {
        RequestBody.DeviceInfo deviceInfo = new RequestBody.DeviceInfo();

        deviceInfo.infType = params.getInfType().toByte();
        deviceInfo.gpsType = params.getGpsType().toByte();
        deviceInfo.gpsMocking = params.getGpsMocking().toByte();
        deviceInfo.license = params.getLicense();
        deviceInfo.key = params.getKey();
        deviceInfo.src = params.getSrc();
        deviceInfo.adiu = params.getAdiu();
        // 精度0.000001，乘以1000000后转为int
        deviceInfo.speed = (int) Math.round(params.getSpeed() * 1000000);
        // Heading uses the same scale; for example, 90.5 becomes 90500000.
        deviceInfo.heading = (int) Math.round(params.getHeading() * 1000000);
        deviceInfo.mcc = params.getMcc();
        deviceInfo.mnc = params.getMnc();
        deviceInfo.lac = params.getLac();
        deviceInfo.cid = params.getCid();
        // The optional device details and session token are written only when present, so an empty
        // token leaves the field at its default.
        if (params.getDeviceInfo() != null) {
            deviceInfo.deviceInfo = params.getDeviceInfo().toBytes();
        }
        if (CommonUtils.isNotEmpty(params.getSessionToken())) {
            deviceInfo.sessionToken = params.getSessionToken();
        }

        return deviceInfo;
    }

    /**
     * Builds cells in this order: primary CDMA, primary GSM, then GSM neighbours, then new-API
     * cells. The resulting list order follows this sequence.
     */
    private static List<RequestBody.CellInfo> buildCellList(RequestParams params) {
        List<RequestBody.CellInfo> cellList = new ArrayList<>();

        //CdmaCell
        CdmaCells cdmaCell = params.getCdmaCells();
        // The primary CDMA and GSM cells are packed with flag arguments 0 and 1. The 0 matches
        // every other non-new-API entry in this file.
        if (cdmaCell != null) {
            RequestBody.CellInfo cdmaCellInfo = new RequestBody.CellInfo();
            fillCell(cdmaCellInfo, cdmaCell);
            cdmaCellInfo.flags = CommonUtils.packFlags(cdmaCell.getRadioType(), (byte) 0, (byte) 1);
            cellList.add(cdmaCellInfo);
        }

        //GsmCell
        GsmCells gsmCell = params.getGsmCells();
        if (gsmCell != null) {
            RequestBody.CellInfo gsmCellInfo = new RequestBody.CellInfo();
            fillCell(gsmCellInfo, gsmCell);
            gsmCellInfo.flags = CommonUtils.packFlags(gsmCell.getRadioType(), (byte) 0, (byte) 1);
            cellList.add(gsmCellInfo);
        }

        //GsmNbCells
        AbstractCollection<GsmNbCells.NbCell> nbcells = params.getGsmNbCells();
        // Neighbour cells get only cid, lac, status and signal. mcc and mnc stay at their
        // defaults, and their third flag argument is 0, not the 1 used by the primary cells.
        if(nbcells != null && nbcells.size() > 0){
            for(GsmNbCells.NbCell cell : nbcells){
                RequestBody.CellInfo nbCell = new RequestBody.CellInfo();
                nbCell.cid = cell.getCid();
                nbCell.lac = cell.getLac();
                nbCell.status = cell.getStatus();
                nbCell.signal = cell.getSignal();
                nbCell.flags = CommonUtils.packFlags(cell.getRadioType(), (byte) 0, (byte) 0);
                cellList.add(nbCell);
            }
        }

        //NewApiCells
        AbstractCollection<NewApiCells.Cell> lCells = params.getNewApiCells();

        // Each new-API cell is cast by its radio type: 1 to 5 select the GSM, CDMA, WCDMA, LTE or
        // NR setter. Any other type is still added, with only its flags set.
        if (lCells != null && lCells.size() > 0) {
            for (NewApiCells.Cell item : lCells) {
                RequestBody.CellInfo lCell = new RequestBody.CellInfo();
                // For type 1, the three radio extras are set after fillCell, because the GSM path
                // passes zeros for them.
                if (1 == item.getRadioType()) {
                    fillCell(lCell, (NewApiCells.GsmCell) item);
                    lCell.physicalCellId = ((NewApiCells.GsmCell) item).getPhysicalCellId();
                    lCell.channel = ((NewApiCells.GsmCell) item).getChannel();
                    lCell.timingAdvance = ((NewApiCells.GsmCell) item).getTimingAdvance();
                } else if (2 == item.getRadioType()) {
                    fillCell(lCell, (NewApiCells.CdmaCell) item);
                } else if(3 == item.getRadioType()){
                    fillCell(lCell, (NewApiCells.WcdmaCell) item);
                } else if(4 == item.getRadioType()){
                    fillCell(lCell, (NewApiCells.LteCell) item);
                } else if(5 == item.getRadioType()){
                    fillCell(lCell, (NewApiCells.NrCell)item);
                }

                // New-API cells use 1 as the second flag argument. The third argument is the
                // registration state: registered gives 1, otherwise 0.
                lCell.flags =
                    item.isRegistered()
                        ? CommonUtils.packFlags(item.getRadioType(), (byte) 1,(byte) 1)
                        : CommonUtils.packFlags(item.getRadioType(), (byte) 1,(byte) 0);
                cellList.add(lCell);
            }
        }

        return cellList;
    }

    /**
     * Produces the connected Wi-Fi entry first, then each neighbour. An empty SSID is skipped and
     * the field keeps its default.
     */
    private static List<RequestBody.WifiInfo> buildWifiList(RequestParams params) {
        List<RequestBody.WifiInfo> wifiList = new ArrayList<>();

        //CurWifi
        CurrentWifi curWifi = params.getWifiCells();
        if (curWifi != null) {
            RequestBody.WifiInfo wifiInfo = new RequestBody.WifiInfo();
            // A null MAC on the current Wi-Fi throws here, which aborts the whole request build.
            wifiInfo.mac = CommonUtils.macToLong(curWifi.getMac().getAddress());
            wifiInfo.rssi = curWifi.getRssi();
            String ssid = curWifi.getSsid();
            if (CommonUtils.isNotEmpty(ssid)) {
                wifiInfo.ssid = ssid;
            }
            wifiInfo.frequency = curWifi.getFrequency();
            // The flags pack the connected state (1 or 0), a constant 1, and the reported state.
            // Neighbours instead get flags 0 and carry an age.
            wifiInfo.flags = CommonUtils.packFlags(curWifi.isConnected() ? (byte) 1 : 0, (byte) 1, curWifi.getState());
            wifiList.add(wifiInfo);
        }

        //Nbwifi
        AbstractCollection<NbWifis.Wifi> nbwifis = params.getNbWifis();
        // A null or empty neighbour collection adds nothing, so the list may hold only the
        // connected entry or be empty.
        if(nbwifis != null && nbwifis.size() > 0){
            for(NbWifis.Wifi curNbWifi : nbwifis){
                RequestBody.WifiInfo wifiInfo = new RequestBody.WifiInfo();
                wifiInfo.mac = CommonUtils.macToLong(curNbWifi.getMac().getAddress());
                wifiInfo.rssi = curNbWifi.getRssi();
                String ssid = curNbWifi.getSsid();
                if (CommonUtils.isNotEmpty(ssid)) {
                    wifiInfo.ssid = ssid;
                }
                wifiInfo.frequency = curNbWifi.getFrequency();
                wifiInfo.age = curNbWifi.getAge();
                // Neighbour flags are always zero, which is how their entries differ from the
                // current-Wi-Fi entry.
                wifiInfo.flags = 0;
                wifiList.add(wifiInfo);
            }
        }

        return wifiList;
    }

    /**
     * Returns an empty list, never null, when there are no devices. It throws
     * UnsupportedEncodingException only if UTF-8 is unsupported, which the JVM rules out.
     */
    private static List<RequestBody.BluetoothInfo> buildBluetoothList(RequestParams params)
        throws UnsupportedEncodingException {
        AbstractCollection<Bluetooths.Device> blues = params.getBluetooths();
        List<RequestBody.BluetoothInfo> bluetoothList = new ArrayList<>();
        if (blues != null && blues.size() > 0) {

            for (Bluetooths.Device blue : blues) {
                RequestBody.BluetoothInfo blueInfo = new RequestBody.BluetoothInfo();
                // The Bluetooth MAC is converted from its toString form, whereas Wi-Fi MACs use
                // getAddress.
                blueInfo.mac = CommonUtils.macToLong(blue.getMac().toString());
                if (CommonUtils.isNotEmpty(blue.getName())) {
                    // The name is stored as UTF-8 bytes, not as a String, and is left unset when
                    // empty.
                    blueInfo.name = blue.getName().getBytes("UTF-8");
                }
                blueInfo.rssi = blue.getRssi();
                blueInfo.txPower = blue.getTxPower();
                blueInfo.majorClass = blue.getMajorClass();
                blueInfo.minorClass = blue.getMinorClass();
                blueInfo.type = blue.getType();
                if (CommonUtils.isNotEmpty(blue.getUuid())) {
                    blueInfo.uuid = blue.getUuid();
                }
                blueInfo.major = blue.getMajor();
                blueInfo.minor = blue.getMinor();
                blueInfo.bondState = blue.getBondState();
                blueInfo.age = blue.getAge();
                bluetoothList.add(blueInfo);
            }
        }
        return bluetoothList;
    }

    /**
     * Copies device and app metadata. IMEI, IMSI and network operator are set only when non-empty,
     * and the Wi-Fi MAC only when non-null; the other fields are copied as-is, nulls included.
     */
    private static RequestBody.BaseInfo buildBaseInfo(RequestParams params) {
        RequestBody.BaseInfo baseInfo = new RequestBody.BaseInfo();
        baseInfo.model = params.getModel();
        baseInfo.os = params.getOs();
        baseInfo.appName = params.getAppName();
        if (CommonUtils.isNotEmpty(params.getImeiId())) {
            baseInfo.imei = params.getImeiId();
        }
        if (CommonUtils.isNotEmpty(params.getImsi())) {
            baseInfo.imsi = params.getImsi();
        }
        // The Wi-Fi MAC is stored as its string form, unlike the cell and Wi-Fi lists, which store
        // MACs as long values.
        if (params.getWifiMac() != null) {
            baseInfo.wifiMac = params.getWifiMac().toString();
        }
        baseInfo.sdkVersion = params.getSdkVer();
        baseInfo.collectorVersion = params.getColVer();
        baseInfo.utdid = params.getUtdId();
        baseInfo.serialNumber = params.getSn();
        baseInfo.oaid = params.getOaid();
        if (CommonUtils.isNotEmpty(params.getNetworkOperator())) {
            baseInfo.networkOperator = params.getNetworkOperator();
        }

        baseInfo.serverIp = params.getServerIp();

        return baseInfo;
    }

    /**
     * Assembles the context block: serialized context objects, raw bytes, history cells, track
     * points and historical locations. Each part is set only when its source is present, and the
     * block itself is never null.
     */
    private static RequestBody.ContextInfo buildCellsInfo(RequestParams params) {
        RequestBody.ContextInfo cellsInfo = new RequestBody.ContextInfo();
        if (params.getContext() != null) {
            cellsInfo.context = params.getContext().toBytes();
        }
        if (params.getContextInfo() != null) {
            cellsInfo.contextDetail = params.getContextInfo().toBytes();
        }
        if (params.getRawBytes() != null) {
            cellsInfo.rawData = params.getRawBytes();
        }
        // An empty but non-null history collection still sets historyCells, to an empty list,
        // unlike the track and location sections, which require a size above zero.
        AbstractCollection<HistoryCells.Cell> cells = params.getHistoryCells();
        if (params.getHistoryCells() != null) {
            List<RequestBody.CellInfo> cellList = new ArrayList<>();
            for (HistoryCells.Cell cell : cells) {
                RequestBody.CellInfo cellInfo = new RequestBody.CellInfo();
                // The cell type selects the cast and the radio byte passed to packFlags, with
                // second argument 0 and the registration state third. Types outside 1 to 5 fall
                // through and add a blank cell.
                switch (cell.getType()) {
                case 1: {
                    HistoryCells.GsmCell gsmCell = (HistoryCells.GsmCell) cell;
                    cellInfo.cid = gsmCell.getCid();
                    cellInfo.signal = gsmCell.getSignal();
                    cellInfo.lac = gsmCell.getLac();
                    cellInfo.flags = CommonUtils.packFlags((byte) 1, (byte) 0, gsmCell.isRegistered() ? (byte) 1 : 0);
                }
                break;
                case 2: {
                    HistoryCells.CdmaCell cdmaCell = (HistoryCells.CdmaCell) cell;
                    cellInfo.signal = cdmaCell.getSignal();
                    cellInfo.flags = CommonUtils.packFlags((byte) 2, (byte) 0, cdmaCell.isRegistered() ? (byte) 1 : 0);
                    RequestBody.CdmaInfo cdma = new RequestBody.CdmaInfo();
                    cdma.sid = cdmaCell.getSid();
                    cdma.nid = cdmaCell.getNid();
                    cdma.bid = cdmaCell.getBid();
                    cellInfo.cdma = cdma;
                }
                break;
                case 3: {
                    HistoryCells.WcdmaCell wcdmaCell = (HistoryCells.WcdmaCell) cell;
                    cellInfo.cid = wcdmaCell.getCid();
                    cellInfo.signal = wcdmaCell.getSignal();
                    cellInfo.lac = wcdmaCell.getLac();
                    cellInfo.flags = CommonUtils.packFlags((byte) 3, (byte) 0, wcdmaCell.isRegistered() ? (byte) 1 : 0);
                }
                break;
                case 4: {
                    HistoryCells.LteCell lteCell = (HistoryCells.LteCell) cell;
                    cellInfo.cid = lteCell.getCid();
                    cellInfo.signal = lteCell.getSignal();
                    cellInfo.lac = lteCell.getLac();
                    cellInfo.flags = CommonUtils.packFlags((byte) 4, (byte) 0, lteCell.isRegistered() ? (byte) 1 : 0);
                }
                break;
                case 5: {
                    HistoryCells.NrCell nrCell = (HistoryCells.NrCell) cell;
                    cellInfo.cid = nrCell.getCid();
                    cellInfo.signal = nrCell.getSignal();
                    cellInfo.lac = nrCell.getLac();
                    cellInfo.flags = CommonUtils.packFlags((byte) 5, (byte) 0, nrCell.isRegistered() ? (byte) 1 : 0);
                }
                break;
                }
                // Every history cell is added after the switch, so the output has exactly as many
                // entries as the input, in iteration order.
                cellList.add(cellInfo);
            }
            cellsInfo.historyCells = cellList;
        }
        // Each track point stores its coordinates as rounded ints. The source enum is reduced to
        // its byte code.
        AbstractCollection<TrackPoints.Point> points = params.getTrackPoints();
        if (points != null && points.size() > 0) {
            List<RequestBody.PointInfo> trackList = new ArrayList<>();
            for (TrackPoints.Point curPoint : points) {
                RequestBody.PointInfo point = new RequestBody.PointInfo();
                // Example: latitude 39.9087 becomes 39908700 after scaling by 1000000 and
                // rounding.
                point.latitude = (int) Math.round(curPoint.getLatitude() * 1000000);
                point.longitude = (int) Math.round(curPoint.getLongitude() * 1200000);
                point.accuracy = curPoint.getAccuracy();
                point.source = curPoint.getSource().getCode().byteValue();
                point.time = curPoint.getTime();
                trackList.add(point);
            }
            cellsInfo.trackPoints = trackList;
        }
        // Historical locations reuse PointInfo, but their coordinates are copied without scaling,
        // and the source passes through HisLocCtxs.Entry.toSourceCode.
        AbstractCollection<HisLocCtxs.Entry> hisLocs = params.getHisLocCtxs();
        if(hisLocs != null && hisLocs.size() > 0){
            List<RequestBody.PointInfo> hisLocList = new ArrayList<>();
            for (HisLocCtxs.Entry cur : hisLocs){
                RequestBody.PointInfo his = new RequestBody.PointInfo();
                his.latitude = cur.getLatitude();
                his.longitude = cur.getLongitude();
                his.accuracy = cur.getAccuracy();
                his.source = HisLocCtxs.Entry.toSourceCode(cur.getSource());
                his.time = cur.getTime();
                hisLocList.add(his);
            }
            cellsInfo.historyLocations = (hisLocList);
        }
        return cellsInfo;
    }

    /**
     * Returns an empty ExtraInfo when params carry no extra fields, so body.extraInfo is never
     * null after a successful build.
     */
    private static RequestBody.ExtraInfo buildExtraInfo(RequestParams params) {
        RequestBody.ExtraInfo extraInfo = new RequestBody.ExtraInfo();
        ExtraFields extra = params.getExtra();
        if (extra != null) {
            extraInfo.kind = extra.getKind();
            extraInfo.level = extra.getLevel();
            extraInfo.count = extra.getCount();
            extraInfo.value = extra.getValue();
        }
        return extraInfo;
    }

    /**
     * Holder for the shared instance. INSTANCE is created when the holder class is first
     * initialized, and the JVM makes that step thread-safe.
     */
    public static class SingletonHolder {

        /**
         * Built once by the no-argument constructor and shared by every getInstance call.
         */
        private static final ProtocolConverter INSTANCE = new ProtocolConverter();

        public static ProtocolConverter get() {
            return INSTANCE;
        }
    }

}
