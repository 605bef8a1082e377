/*
 * Converts between location request parameters and v5.5 binary APS messages. On the request side,
 * buildRequest and parseRequest run a set of static builder helpers over one RequestParams to
 * assemble a MainData tree: position, cell list, wifi list, bluetooth list, supplementary cell
 * info, extra info, base info and extra bytes. The tree is wrapped in an ApsV55Vo. encodeResponse
 * writes a Vo's MainData with a ByteWriter, encrypts it through CryptoUtil when the header says
 * so, and stores it as an ApsMessage payload; decodeResponse reverses those steps. Failures are
 * not thrown to the caller; they set a Status on the returned object. One shared instance is
 * handed out through a nested holder class, and no helper keeps state.
 */
package com.autonavi.aps.protocol.aps.impl.v55.converter;

import com.autonavi.aps.protocol.aps.common.codec.AbstractConverter;
import com.autonavi.aps.protocol.aps.common.codec.RawMessage;
import com.autonavi.aps.protocol.aps.common.codec.ValueMessage;
import com.autonavi.aps.protocol.aps.common.constant.Constant;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.util.CryptoUtil;
import com.autonavi.aps.protocol.aps.common.util.ProtocolUtil;
import com.autonavi.aps.protocol.aps.impl.v55.model.ByteReader;
import com.autonavi.aps.protocol.aps.impl.v55.model.ByteWriter;
import com.autonavi.aps.protocol.aps.impl.v55.model.MainData;
import com.autonavi.aps.protocol.aps.impl.v55.vo.ApsV55Vo;
import com.autonavi.aps.protocol.aps.request.model.fields.HisLocCtxs;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.CdmaCell;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmCell;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmNbCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.extra.Extra;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.ConnectedWifi;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.message.ApsMessage;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;
import com.autonavi.aps.protocol.aps.request.model.vo.ApsVo;

import java.io.UnsupportedEncodingException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

/**
 * Aps 协议转换器实现类 (v5.5)
 */
public class ApsV55Converter extends AbstractConverter {

    /**
     * Returns the object held by InstanceHolder, so every call yields the same converter; it is
     * created when the holder class is first initialized.
     */
    public static ApsV55Converter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 构造 BaseInfo 对象
     */
    private static MainData.BaseInfo buildBaseInfo(RequestParams params) {

        // 设备型号
        MainData.BaseInfo baseInfo = new MainData.BaseInfo();

        // Model, os, appName, sdkVer, colVer, utdId, sn, oaid and serverIp are copied as returned,
        // null included. IMEI, IMSI and network operator are set only when non-empty, so an empty
        // value leaves the BaseInfo default in place.
        baseInfo.model = params.getModel();

        // 操作系统标志
        baseInfo.os = params.getOs();

        // 集成 APPNAME
        baseInfo.appName = params.getAppName();

        // IMEI 号码
        if (ProtocolUtil.isNotEmpty(params.getImeiId())) {
            baseInfo.imeiId = params.getImeiId();
        }

        // IMSI 号码
        if (ProtocolUtil.isNotEmpty(params.getImsi())) {
            baseInfo.imsi = params.getImsi();
        }

        // wifi MAC 地址
        if (params.getWifiMac() != null) {
            // The wifi MAC is stored as the string form of whatever object the getter returns; a
            // null MAC leaves the field unset.
            baseInfo.wifiMac = params.getWifiMac().toString();
        }

        // sdk版本
        baseInfo.sdkVer = params.getSdkVer();

        // 网络库版本
        baseInfo.colVer = params.getColVer();

        // utdid
        baseInfo.utdId = params.getUtdId();

        // 序列号
        baseInfo.sn = params.getSn();

        // oaid
        baseInfo.oaid = params.getOaid();

        // 网络运营商
        if (ProtocolUtil.isNotEmpty(params.getNetworkOperator())) {
            baseInfo.networkOperator = params.getNetworkOperator();
        }

        // 设备ip
        baseInfo.serverIp = params.getServerIp();

        // The result is never null, even when every optional input is absent.
        return baseInfo;
    }

    /**
     * 构造 CellInfo 对象
     */
    private static MainData.CellInfo buildCellInfoV2(RequestParams params) {

        // Each optional part below is filled only when its source is present, so absent inputs
        // leave the CellInfo defaults untouched.
        MainData.CellInfo cellInfo = new MainData.CellInfo();

        // 当前定位使用的Cell结构
        if (params.getContext() != null) {
            // Context and contextInfo store the getValue() of their wrapper objects; a null
            // wrapper is skipped rather than unwrapped.
            cellInfo.context = params.getContext().getValue();
        }

        // 最后一次定位结果
        if (params.getContextInfo() != null) {
            cellInfo.contextInfo = params.getContextInfo().getValue();
        }

        // 扩展字节信息
        if (params.getRawBytes() != null) {
            cellInfo.rawBytes = params.getRawBytes();
        }

        AbstractCollection<HistoryCells.Cell> historyCells = params.getHistoryCells();
        // Only null is checked here, so a non-null but empty history collection still yields an
        // empty list in historyCells. Track points and history contexts below are skipped when
        // empty.
        if (params.getHistoryCells() != null) {
            List<MainData.Cell> historyCellS = new ArrayList<>();
            for (HistoryCells.Cell cell : historyCells) {
                MainData.Cell baseCell = new MainData.Cell();
                // The type code selects the cast: 1 GSM, 2 CDMA, 3 WCDMA, 4 LTE, 5 TD-SCDMA. An
                // unknown code matches no case, yet a Cell with only default fields is still
                // appended. Flags take the type code, 0, and 1 when registered; a registered LTE
                // cell gives packCellFlags(4, 0, 1).
                switch (cell.getType()) {
                    case 1: {
                        HistoryCells.Gsm gsm = (HistoryCells.Gsm)cell;
                        baseCell.cid = gsm.getCid();
                        baseCell.signal = gsm.getSignal();
                        baseCell.lac = gsm.getLac();
                        baseCell.flags = ProtocolUtil.packCellFlags((byte)1, (byte)0, (byte)(gsm.isRegistered() ? 1 : 0));
                        break;
                    }
                    case 3: {
                        HistoryCells.Gsm wcdma = (HistoryCells.Wcdma)cell;
                        baseCell.cid = wcdma.getCid();
                        baseCell.signal = wcdma.getSignal();
                        baseCell.lac = wcdma.getLac();
                        baseCell.flags = ProtocolUtil.packCellFlags((byte)3, (byte)0, (byte)(wcdma.isRegistered() ? 1 : 0));
                        break;
                    }
                    case 4: {
                        HistoryCells.Gsm lte = (HistoryCells.Lte)cell;
                        baseCell.cid = lte.getCid();
                        baseCell.signal = lte.getSignal();
                        baseCell.lac = lte.getLac();
                        baseCell.flags = ProtocolUtil.packCellFlags((byte)4, (byte)0, (byte)(lte.isRegistered() ? 1 : 0));
                        break;
                    }
                    case 5: {
                        HistoryCells.Tdscdma tdscdma = (HistoryCells.Tdscdma)cell;
                        baseCell.cid = tdscdma.getCid();
                        baseCell.signal = tdscdma.getSignal();
                        baseCell.lac = tdscdma.getLac();
                        baseCell.flags = ProtocolUtil.packCellFlags((byte)5, (byte)0, (byte)(tdscdma.isRegistered() ? 1 : 0));
                        break;
                    }
                    // CDMA history cells get no cid or lac; their identity goes into a CdmaInfo as
                    // sid, nid and bid. Unlike fillCdmaCell, no longitude or latitude is set.
                    case 2: {
                        HistoryCells.Cdma cdma = (HistoryCells.Cdma)cell;
                        baseCell.signal = cdma.getSignal();
                        baseCell.flags = ProtocolUtil.packCellFlags((byte)2, (byte)0, (byte)(cdma.isRegistered() ? 1 : 0));

                        MainData.CdmaInfo cdmaInfo = new MainData.CdmaInfo();
                        cdmaInfo.sid = cdma.getSid();
                        cdmaInfo.nid = cdma.getNid();
                        cdmaInfo.bid = cdma.getBid();

                        baseCell.cdmaInfo = cdmaInfo;
                        break;
                    }
                }
                historyCellS.add(baseCell);
            }
            cellInfo.historyCells = historyCellS;
        }

        AbstractCollection<TrackPoints.TrackPoint> trackPoints = params.getTrackPoints();
        if (trackPoints != null && trackPoints.size() > 0) {
            List<MainData.Point> trackpoints = new ArrayList<>();
            for (TrackPoints.TrackPoint tp : trackPoints) {
                MainData.Point trackPoint = new MainData.Point();
                // Degrees become fixed-point integers: a latitude of 39.9 gives
                // Math.round(39900000.0) = 39900000. The long from Math.round is then narrowed to
                // int.
                trackPoint.latitude = (int)Math.round(tp.getLatitude() * 1E06);
                trackPoint.longitude = (int)Math.round(tp.getLongitude() * 1.2E06);
                trackPoint.accuracy = tp.getAccuracy();
                // The type is the code of the point's type enum narrowed to a byte.
                trackPoint.type = tp.getType().getCode().byteValue();
                trackPoint.time = tp.getTime();
                trackpoints.add(trackPoint);
            }
            cellInfo.trackPoints = trackpoints;
        }

        AbstractCollection<HisLocCtxs.HisLocCtx> hisLocCtxs = params.getHisLocCtxs();
        // Unlike track points, history context coordinates are copied without scaling, and the
        // type is mapped through HisLocCtx.toCode.
        if (hisLocCtxs != null && hisLocCtxs.size() > 0) {
            List<MainData.Point> hisLocCtxss = new ArrayList<>();
            for (HisLocCtxs.HisLocCtx ctx : hisLocCtxs) {
                MainData.Point hisLocCtx = new MainData.Point();
                hisLocCtx.latitude = ctx.getLatitude();
                hisLocCtx.longitude = ctx.getLongitude();
                hisLocCtx.accuracy = ctx.getAccuracy();
                hisLocCtx.type = HisLocCtxs.HisLocCtx.toCode(ctx.getType());
                hisLocCtx.time = ctx.getTime();
                hisLocCtxss.add(hisLocCtx);
            }
            cellInfo.hisLocCtxs = hisLocCtxss;
        }

        return cellInfo;
    }

    /**
     * 构造 ExtraInfo 对象
     */
    private static MainData.ExtraInfo buildExtraInfo(RequestParams params) {

        // A non-null ExtraInfo is always returned; when no extra is supplied, its version, plate,
        // adcode and poiId keep their defaults.
        MainData.ExtraInfo extraInfo = new MainData.ExtraInfo();

        // 扩展字段信息
        Extra extra = params.getExtra();
        if (extra != null) {

            // 版本标志
            extraInfo.version = extra.getVersion();

            // 车牌
            extraInfo.plate = extra.getPlate();

            // adcode
            extraInfo.adcode = extra.getAdcode();

            // poiid
            extraInfo.poiId = extra.getPoiId();
        }

        return extraInfo;
    }

    /**
     * buildWifiList
     * 构造 WIFI 列表
     */
    private static List<MainData.WifiCell> buildWifiList(RequestParams params) {
        // wifi 信号集合列表
        List<MainData.WifiCell> wifiCells = new ArrayList<>();

        // 当前主 WIFI 结构
        ConnectedWifi wifi = params.getWifiCells();
        // The current wifi, when present, is always the first entry, ahead of nearby wifis. A null
        // MAC object throws here, and parseRequest turns that into REQ_ENC_ERROR.
        if (wifi != null) {
            MainData.WifiCell wifiCell = new MainData.WifiCell();

            // The MAC is parsed from its address string, and an empty SSID leaves the ssid field
            // at its default.
            wifiCell.mac = ProtocolUtil.parseMac(wifi.getMac().getAddress());
            wifiCell.rssi = wifi.getRssi();
            String name = wifi.getSsid();
            if (ProtocolUtil.isNotEmpty(name)) {
                wifiCell.ssid = name;
            }
            wifiCell.channel = wifi.getChannel();
            // The first flag argument is 1 only when connected, and the second is fixed at 1 for
            // this entry, so a connected current wifi gives packWifiFlags(1, 1). Nearby entries
            // get flags 0 instead.
            wifiCell.flags = ProtocolUtil.packWifiFlags(wifi.isConnected() ? (byte)1 : (byte)0, (byte)1);
            wifiCells.add(wifiCell);
        }

        // 附近 WIFI 结构
        AbstractCollection<NbWifis.NbWifi> nearbyWifis = params.getNbWifis();
        if (nearbyWifis != null && nearbyWifis.size() > 0) {
            for (NbWifis.NbWifi nearbyWifi : nearbyWifis) {
                MainData.WifiCell wifiCell = new MainData.WifiCell();
                wifiCell.mac = ProtocolUtil.parseMac(nearbyWifi.getMac().getAddress());
                wifiCell.rssi = nearbyWifi.getRssi();
                String name = nearbyWifi.getSsid();
                if (ProtocolUtil.isNotEmpty(name)) {
                    wifiCell.ssid = name;
                }
                wifiCell.channel = nearbyWifi.getChannel();
                // Only nearby entries carry a timestamp; the current wifi entry leaves it at its
                // default.
                wifiCell.timestamp = nearbyWifi.getTimestamp();
                wifiCell.flags = 0;
                wifiCells.add(wifiCell);
            }
        }

        return wifiCells;
    }

    /**
     * buildCellList
     * 构造基站信息
     */
    private static List<MainData.Cell> buildCellList(RequestParams params) {

        // Entries are appended in a fixed order: current CDMA cell, current GSM cell, GSM
        // neighbours, then new-API cells.
        List<MainData.Cell> cellInfos = new ArrayList<>();

        // cdma 基站
        CdmaCell cdma = params.getCdmaCells();
        if (cdma != null) {
            MainData.Cell cell = new MainData.Cell();

            fillCdmaCell(cdma, cell);
            // The current cells pack their own type with 0 and 1. Neighbours below use 0 and 0,
            // and new-API cells use 1 plus their registration state.
            cell.flags = ProtocolUtil.packCellFlags(cdma.getType(), (byte)0, (byte)1);
            cellInfos.add(cell);
        }

        GsmCell gsm = params.getGsmCells();
        if (gsm != null) {
            MainData.Cell _gsmCell = new MainData.Cell();

            fillGsmCell(gsm, _gsmCell);
            _gsmCell.flags = ProtocolUtil.packCellFlags(gsm.getType(), (byte)0, (byte)1);
            cellInfos.add(_gsmCell);
        }

        AbstractCollection<GsmNbCells.NbCell> gsmNbCells = params.getGsmNbCells();
        if (gsmNbCells != null && gsmNbCells.size() > 0) {
            for (GsmNbCells.NbCell gsmNbCell : gsmNbCells) {
                MainData.Cell _gsmNbCell = new MainData.Cell();

                // Neighbour cells fill only cid, lac, level and signal; mcc, mnc and the timing
                // fields keep their defaults and get no sentinel mapping.
                _gsmNbCell.cid = gsmNbCell.getCid();
                _gsmNbCell.lac = gsmNbCell.getLac();
                _gsmNbCell.level = gsmNbCell.getLevel();
                _gsmNbCell.signal = gsmNbCell.getSignal();
                _gsmNbCell.flags = ProtocolUtil.packCellFlags(gsmNbCell.getType(), (byte)0, (byte)0);
                cellInfos.add(_gsmNbCell);
            }
        }

        // Cell的新结构
        AbstractCollection<NewApiCells.Cell> newApiCells = params.getNewApiCells();
        if (newApiCells != null && newApiCells.size() > 0) {
            for (NewApiCells.Cell newCell : newApiCells) {
                MainData.Cell cell = new MainData.Cell();
                // cdma
                if (2 == newCell.getType()) {
                    NewApiCells.Cdma _cdma = (NewApiCells.Cdma)newCell;
                    fillCdmaCell(_cdma, cell);

                    // fillCdmaCell sets no timing advance, channel or physical id, so they are set
                    // here, with channel and physicalId forced to 0.
                    cell.timingAdvance = _cdma.getTimingAdvance();
                    cell.channel = 0;
                    cell.physicalId = 0;
                }
                // gsm
                else if (1 == newCell.getType()) {
                    NewApiCells.Gsm _gsm = (NewApiCells.Gsm)newCell;
                    fillGsmCell(_gsm, cell);
                }
                // wcdma
                else if (3 == newCell.getType()) {
                    NewApiCells.Wcdma _wcdma = (NewApiCells.Wcdma)newCell;
                    fillCellType3(_wcdma, cell);
                }
                // lte
                else if (4 == newCell.getType()) {
                    NewApiCells.Lte lte = (NewApiCells.Lte)newCell;
                    fillCellType4(lte, cell);
                }
                // tds
                else if (5 == newCell.getType()) {
                    NewApiCells.Tdscdma _tds = (NewApiCells.Tdscdma)newCell;
                    fillCellType5(_tds, cell);
                }

                // The second flag argument is always 1 for new-API cells, and the third follows
                // registration: a registered LTE cell gives packCellFlags(4, 1, 1), an
                // unregistered one (4, 1, 0).
                if (newCell.isRegistered()) {
                    cell.flags = (int)ProtocolUtil.packCellFlags(newCell.getType(), (byte)1, (byte)1);
                } else {
                    cell.flags = (int)ProtocolUtil.packCellFlags(newCell.getType(), (byte)1, (byte)0);
                }

                cellInfos.add(cell);
            }
        }

        return cellInfos;
    }

    /**
     * buildBluetoothList
     * 构造蓝牙信息
     */
    private static List<MainData.BluetoothCell> buildBluetoothList(RequestParams params) throws UnsupportedEncodingException {
        // 附近 蓝牙 结构
        AbstractCollection<Bluetooths.Bluetooth> bluetoothCells = params.getBluetooths();

        // A list is always returned, possibly empty; parseRequest assigns it directly to
        // mainData.bluetooths.
        List<MainData.BluetoothCell> bluetoothListNew = new ArrayList<>();
        if (bluetoothCells != null && bluetoothCells.size() > 0) {
            for (Bluetooths.Bluetooth _bluecell : bluetoothCells) {
                MainData.BluetoothCell buletooth = new MainData.BluetoothCell();
                // The bluetooth MAC is parsed from getMac().toString(), whereas wifi entries use
                // getMac().getAddress().
                buletooth.mac = ProtocolUtil.parseMac(_bluecell.getMac().toString());
                if (ProtocolUtil.isNotEmpty(_bluecell.getName())) {
                    // The name is kept as UTF-8 bytes. getBytes(String) declares
                    // UnsupportedEncodingException, which is why this method declares it, although
                    // every Java platform supports UTF-8. An empty name leaves the field null.
                    buletooth.name = _bluecell.getName().getBytes("UTF-8");
                }
                buletooth.rssi = _bluecell.getRssi();
                buletooth.type = _bluecell.getType();
                buletooth.txPower = _bluecell.getTxPower();
                buletooth.major = _bluecell.getMajor();
                buletooth.minor = _bluecell.getMinor();
                if (ProtocolUtil.isNotEmpty(_bluecell.getUuid())) {
                    // The uuid is set only when non-empty; the other bluetooth fields are copied
                    // as returned.
                    buletooth.uuid = _bluecell.getUuid();
                }
                buletooth.measuredPower = _bluecell.getMeasuredPower();
                buletooth.bondState = _bluecell.getBondState();
                buletooth.timestamp = _bluecell.getTimestamp();
                buletooth.advertiseFlags = _bluecell.getAdvertiseFlags();
                bluetoothListNew.add(buletooth);
            }
        }

        return bluetoothListNew;
    }

    /**
     * buildPositionInfo
     * 构造位置信息
     */
    private static MainData.PositionInfo buildPositionInfo(RequestParams params) {

        // A null infType, gpsType or gpsMocking throws on toByte(), which parseRequest reports as
        // REQ_ENC_ERROR. Speed and heading are scaled by 1E06: a speed of 12.5 gives 12500000.
        // Products above 2147483647 do not fit when the long from Math.round is narrowed to int.
        MainData.PositionInfo positionInfo = new MainData.PositionInfo();

        // save info type
        positionInfo.infType = params.getInfType().toByte();

        // 网络定位类型
        positionInfo.gpsType = params.getGpsType().toByte();

        // gps 模拟数据
        positionInfo.gpsMocking = params.getGpsMocking().toByte();

        // 用户的LicenseKey码
        positionInfo.license = params.getLicense();

        // 用户 Key码
        positionInfo.key = params.getKey();

        // 标识字段
        positionInfo.src = params.getSrc();

        // ADIU
        positionInfo.adiu = params.getAdiu();

        // speed
        positionInfo.speed = (int)Math.round(params.getSpeed() * 1E06);

        // 航向
        positionInfo.heading = (int)Math.round(params.getHeading() * 1E06);

        // MCC
        positionInfo.mcc = params.getMcc();

        // MNC
        positionInfo.mnc = params.getMnc();

        // LAC
        positionInfo.lac = params.getLac();

        // CID
        positionInfo.cid = params.getCid();

        // DeviceInfo
        if (params.getDeviceInfo() != null) {
            // The device info's wrapped value and the session token are optional; null or empty
            // inputs leave these fields unset.
            positionInfo.deviceInfo = params.getDeviceInfo().getValue();
        }

        // sessionToken
        if (ProtocolUtil.isNotEmpty(params.getSessionToken())) {
            positionInfo.sessionToken = params.getSessionToken();
        }

        return positionInfo;
    }

    /**
     * 填充 tds 基站字段
     */
    private static void fillCellType5(NewApiCells.Tdscdma newCell, MainData.Cell cell) {
        // All nine values come from the TD-SCDMA cell, and fillCellFields maps the
        // Integer.MAX_VALUE markers.
        fillCellFields(cell,
                       newCell.getMcc(),
                       newCell.getMnc(),
                       newCell.getCid(),
                       newCell.getLac(),
                       newCell.getLevel(),
                       newCell.getSignal(),
                       newCell.getTimingAdvance(),
                       newCell.getChannel(),
                       newCell.getPhysicalId());
    }

    /**
     * 填充 lte 基站字段
     */
    private static void fillCellType4(NewApiCells.Lte lte, MainData.Cell cell) {
        // Same delegation as for TD-SCDMA, with every value taken from the LTE cell.
        fillCellFields(cell,
                       lte.getMcc(),
                       lte.getMnc(),
                       lte.getCid(),
                       lte.getLac(),
                       lte.getLevel(),
                       lte.getSignal(),
                       lte.getTimingAdvance(),
                       lte.getChannel(),
                       lte.getPhysicalId());
    }

    /**
     * 公共字段填充, Integer.MAX_VALUE 表示无效值, 写为 0xFFFF
     */
    private static void fillCellFields(MainData.Cell cell,
                                       int mcc,
                                       int mnc,
                                       long cid,
                                       int lac,
                                       byte level,
                                       int signal,
                                       int timingAdvance,
                                       int channel,
                                       int physicalId) {
        // Only mcc, mnc and lac are mapped: an mcc of Integer.MAX_VALUE becomes 65535, while 460
        // stays 460. cid, level, signal, timing advance, channel and physical id are copied
        // unchanged, so a marker in them passes through as is.
        cell.mcc = mcc == Integer.MAX_VALUE ? 0xFFFF : mcc;
        cell.mnc = mnc == Integer.MAX_VALUE ? 0xFFFF : mnc;
        cell.cid = cid;
        cell.lac = lac == Integer.MAX_VALUE ? 0xFFFF : lac;
        cell.level = level;
        cell.signal = signal;
        cell.timingAdvance = timingAdvance;
        cell.channel = channel;
        cell.physicalId = physicalId;
    }

    /**
     * 填充 wcdma 基站字段
     */
    private static void fillCellType3(NewApiCells.Wcdma wcdma, MainData.Cell cell) {
        // Same delegation, with every value taken from the WCDMA cell.
        fillCellFields(cell,
                       wcdma.getMcc(),
                       wcdma.getMnc(),
                       wcdma.getCid(),
                       wcdma.getLac(),
                       wcdma.getLevel(),
                       wcdma.getSignal(),
                       wcdma.getTimingAdvance(),
                       wcdma.getChannel(),
                       wcdma.getPhysicalId());
    }

    /**
     * 填充 gsm 基站字段
     */
    private static void fillGsmCell(GsmCell gsm, MainData.Cell cell) {
        // GsmCell supplies no timing advance, channel or physical id here, so all three are
        // written as 0.
        fillCellFields(cell,
                       gsm.getMcc(),
                       gsm.getMnc(),
                       gsm.getCid(),
                       gsm.getLac(),
                       gsm.getLevel(),
                       gsm.getSignal(),
                       0,
                       0,
                       0);
    }

    /**
     * 填充 cdma 基站字段
     */
    private static void fillCdmaCell(CdmaCell cdma, MainData.Cell cell) {
        // Of the network identifiers, only mcc is set, with no sentinel mapping; mnc, cid and lac
        // keep their defaults. sid, nid, bid and the cell's longitude and latitude go into a new
        // CdmaInfo. Callers set flags afterwards.
        cell.mcc = cdma.getMcc();

        MainData.CdmaInfo cellInfo = new MainData.CdmaInfo();
        cellInfo.bid = cdma.getBid();
        cellInfo.nid = cdma.getNid();
        cellInfo.sid = cdma.getSid();
        cellInfo.longitude = cdma.getLongitude();
        cellInfo.latitude = cdma.getLatitude();

        cell.cdmaInfo = cellInfo;
        cell.level = cdma.getLevel();
        cell.signal = cdma.getSignal();
    }

    @Override
    public ValueMessage decode(RawMessage message) {
        // An argument that is not an ApsMessage throws ClassCastException here, outside the try in
        // decodeResponse, so it reaches the caller.
        return decodeResponse((ApsMessage)message);
    }

    /**
     * parseRequest
     * 解析请求
     */
    public ApsV55Vo parseRequest(RequestParams paramters) {

        // The Vo is always returned; success or failure is read from its data and status.
        ApsV55Vo request = new ApsV55Vo();

        // Header and body are attached first, so they survive a failure. Data is attached only
        // after every builder has run, so any exception leaves it unset.
        try {
            // (1) 解析协议头
            request.setHeader(paramters.getHeader());
            // (2) 解析协议体
            request.setBody(paramters.getBody());

            // (3) 解析协议主数据
            MainData mainData = new MainData();

            // posinfo
            mainData.positionInfo = buildPositionInfo(paramters);

            // 基站信息集合列表
            List<MainData.Cell> cellInfoNew = buildCellList(paramters);
            // Cells and wifis are appended into the lists the MainData already holds, whereas
            // bluetooths below replaces the field outright.
            mainData.cells.addAll(cellInfoNew);

            // wifi 信号集合列表
            List<MainData.WifiCell> wifiCells = buildWifiList(paramters);
            mainData.wifis.addAll(wifiCells);

            // 蓝牙集合列表
            List<MainData.BluetoothCell> btCells = buildBluetoothList(paramters);
            mainData.bluetooths = btCells;

            // 基站补充信息
            mainData.cellInfo = buildCellInfoV2(paramters);

            // 扩展字段信息
            mainData.extraInfo = buildExtraInfo(paramters);

            // 基础信息
            mainData.baseInfo = buildBaseInfo(paramters);

            // 扩展字节信息
            if (paramters.getExtraBytes() != null && paramters.getExtraBytes().length != 0) {
                // Extra bytes are attached only when the array is non-null and has at least one
                // byte.
                mainData.extraBytes = paramters.getExtraBytes();
            }

            request.setData(mainData);
        } catch (Exception e) {
            // Any exception from any builder, including a null pointer from a missing value, is
            // reported as the single REQ_ENC_ERROR status.
            request.setStatus(Status.REQ_ENC_ERROR);
        }
        return request;
    }

    /**
     * decodeResponse
     * 解析响应
     */
    public ApsV55Vo decodeResponse(ApsMessage response) {
        ApsV55Vo resp = new ApsV55Vo();

        // Header and body are copied before the try, so they are kept even when reading the
        // payload fails.
        resp.setHeader(response.getHeader());
        resp.setBody(response.getBody());

        try {
            // A null payload throws when its length is read and ends as RES_DEC_ERROR.
            byte[] body = response.getPayload();

            // (0) 解密, 失败时按原数据读取
            if (response.getHeader()
                        .isEncrypted()) {
                try {
                    body = CryptoUtil.decrypt(body);
                } catch (Exception e1) {
                }
            }

            // (1) 读取主数据
            ByteReader reader = ByteReader.wrap(body, 0, body.length);
            // The reader spans the whole body from offset 0, and the object returned by
            // MainData.read is cast back to MainData.
            resp.setData((MainData)new MainData().read(reader));
        } catch (Exception e) {
            resp.setStatus(Status.RES_DEC_ERROR);
        }
        return resp;
    }

    @Override
    public RawMessage encode(ValueMessage message) {
        // An argument that is not an ApsV55Vo throws ClassCastException here, before
        // encodeResponse is reached.
        return encodeResponse((ApsV55Vo)message);
    }

    /**
     * encodeResponse
     * 编码
     */
    public ApsMessage encodeResponse(ApsV55Vo response) {
        ApsMessage res = new ApsMessage();

        // Header and body are copied up front, so a failed encode still returns them alongside the
        // error status.
        res.setHeader(response.getHeader());
        res.setBody(response.getBody());

        try {
            // (1) 写入主数据
            ByteWriter w = new ByteWriter();
            // A Vo without data throws here, is caught below, and leaves the payload unset with
            // RES_ENC_ERROR.
            response.getData()
                    .write(w);
            byte[] body = w.toByteArray();

            // (2) 加密
            if (response.getHeader()
                        .isEncrypted()) {
                try {
                    body = CryptoUtil.encrypt(body);
                } catch (Exception e) {
                    // An encryption failure becomes an EncryptException, which the outer catch
                    // takes at once. The caller sees only RES_ENC_ERROR, with no fallback to
                    // unencrypted bytes, unlike decryption.
                    throw new Constant.EncryptException();
                }
            }
            // The payload is set only after writing, and encryption when required, have both
            // succeeded.
            res.setPayload(body);
        } catch (Exception e) {
            res.setStatus(Status.RES_ENC_ERROR);
        }

        return res;
    }

    @Override
    public ApsVo buildRequest(RequestParams paramters) {
        // This AbstractConverter entry point returns the ApsV55Vo from parseRequest as its ApsVo
        // supertype.
        return parseRequest(paramters);
    }

    public static class InstanceHolder {
        /**
         * The JVM initializes this static final field once, when InstanceHolder is first
         * initialized, so concurrent first calls get the same converter without locking.
         */
        private static final ApsV55Converter instance = new ApsV55Converter();

        public static ApsV55Converter getInstance() {
            return instance;
        }
    }
}
