/*
 * Holds the inputs for building a location request: a header, a body of named string parameters,
 * device extras, and typed fields for cells, Wi-Fi, Bluetooth, tracks and context. Most string
 * getters first look up a parameter of the same name in the body and fall back to the field only
 * when that parameter is empty, so body parameters outrank setters. The version lives in the body
 * rather than here, and getWifiMac checks a body smac parameter before using it. header, body and
 * deviceInfo start as fresh objects, and the enums start at Unknown, Hardware and Real; the
 * remaining reference fields start null.
 */
package com.autonavi.aps.protocol.aps.request.model.params;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.util.StringUtils;
import com.autonavi.aps.protocol.aps.request.model.fields.GpsMocking;
import com.autonavi.aps.protocol.aps.request.model.fields.GpsType;
import com.autonavi.aps.protocol.aps.request.model.fields.HisLocCtxs;
import com.autonavi.aps.protocol.aps.request.model.fields.InfType;
import com.autonavi.aps.protocol.aps.request.model.fields.ExtraFields;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.CdmaCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.GsmNbCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.RequestContext;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.context.ContextInfo;
import com.autonavi.aps.protocol.aps.request.model.fields.extra.RequestExtra;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiMac;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;

public class RequestParams {
    /**
     * 请求头
     */
    private RequestMessage.RequestHeader header = new RequestMessage.RequestHeader();
    /**
     * 请求参数
     */
    private RequestMessage.RequestParams body = new RequestMessage.RequestParams();

    /**
     * 额外参数
     */
    private ExtraFields deviceInfo = new ExtraFields();

    /**
     * Only a fallback for getSrc: a non-empty body parameter "src" wins, as it does for every
     * string field whose getter calls getStringOr.
     */
    private String src = null;//来源
    private String license = null;
    private String key = null;// 密钥
    private String serverIp = null;// 服务器 IP
    private String model = null;// 设备型号
    private String os = null;// 操作系统
    private String keyId = null;// 密钥标识
    private String appName = null;// 应用名称
    private String imeiId = null;// 设备 IMEI
    private String imsi = null;// sim ID
    /**
     * Fallback for getWifiMac, used only when the body has no well-formed smac parameter.
     */
    private WifiMac wifiMac = null;// 手机 Wi-Fi MAC 地址
    private String sdkVer = null;// SDK 版本
    private String colVer = null;// CL 版本
    private String utdId = null;// UTDID。
    private String adiu = null;// 设备唯一ID
    /**
     * Unlike its neighbours, this is returned exactly as set, with no body lookup.
     */
    private String sessionToken = null;
    /**
     * These defaults keep the enum getters non-null until a setter stores null.
     */
    private InfType infType = InfType.Unknown;
    private GpsType gpsType = GpsType.Hardware;// GPS 类型
    private GpsMocking gpsMocking = GpsMocking.Real;// 是否为模拟GPS数据
    /**
     * Heading and speed default to 0.0 and pass through unchanged, with no range applied here.
     */
    private double heading = 0.0;// 辅助方向角
    private double speed = 0.;// 辅助速度
    /**
     * The four cell identifiers are shorts, ranging from -32768 to 32767; an int of 40000 narrowed
     * with (short) before setMcc is stored as -25536.
     */
    private short mcc = 0;// 国家代码
    private short mnc = 0;// 网络号
    private short lac = 0;// 区域码
    private short cid = 0;// 小区id
    private GsmCells gsmCells = null;// 周围 GSM 基站信息
    private CdmaCells cdmaCells = null;// CDMA 基站
    private GsmNbCells gsmNbCells = null;// NB 基站
    private String networkOperator = null;
    private NewApiCells newApiCells = null;
    private WifiCells wifiCells = null;// 周围 Wi-Fi
    private NbWifis nbWifis = null;// nb wifi参数
    private TrackPoints trackPoints = null;
    private String tagNumber = null;
    private RequestContext context = null;
    private Bluetooths bluetooths = null;
    private ContextInfo contextInfo = null;
    //原始字节
    private byte[] rawBytes = null;
    private HistoryCells historyCells = null;
    private String sn = null;
    private HisLocCtxs hisLocCtxs = null;
    private String oaid = null;
    //额外数据是否以二进制传输，默认为否
    private boolean extraBytesFlag = false;
    //额外数据原始字节
    private byte[] extraRaw = null;
    //额外数据字节
    private byte[] extraBytes = null;
    //额外数据对象
    private RequestExtra extra;

    public double getSpeed() {
        return speed;
    }

    public short getMcc() {
        return mcc;
    }

    public short getMnc() {
        return mnc;
    }

    public short getLac() {
        return lac;
    }

    public short getCid() {
        return cid;
    }

    public GsmCells getGsmCells() {
        return gsmCells;
    }

    public CdmaCells getCdmaCells() {
        return cdmaCells;
    }

    public GsmNbCells getGsmNbCells() {
        return gsmNbCells;
    }

    public NewApiCells getNewApiCells() {
        return newApiCells;
    }

    public WifiCells getWifiCells() {
        return wifiCells;
    }

    public NbWifis getNbWifis() {
        return nbWifis;
    }


    public TrackPoints getTrackPoints() {
        return trackPoints;
    }

    public RequestContext getContext() {
        return context;
    }


    public Bluetooths getBluetooths() {
        return bluetooths;
    }

    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public HistoryCells getHistoryCells() {
        return historyCells;
    }

    public HisLocCtxs getHisLocCtxs() {
        return hisLocCtxs;
    }

    public RequestExtra getExtra() {
        return extra;
    }

    public byte[] getExtraBytes() {
        return extraBytes;
    }

    /**
     * The body is the only holder of the version, so replacing the body with setBody changes what
     * is reported here.
     */
    public Version getVersion() {
        return body.getVersion();
    }

    public RequestMessage.RequestHeader getHeader() {
        return header;
    }

    public RequestMessage.RequestParams getBody() {
        return body;
    }

    /**
     * 移动设备参数
     */
    public ExtraFields getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the body's "src" when it is non-empty, else the field.
     */
    public String getSrc() {
        return getStringOr("src", src);
    }

    public String getLicense() {
        return getStringOr("license", license);
    }

    /**
     * A key stored with setKey stays hidden while the body carries a non-empty "key" parameter.
     */
    public String getKey() {
        return getStringOr("key", key);
    }

    public String getServerIp() {
        return getStringOr("serverIp", serverIp);
    }

    public String getModel() {
        return getStringOr("model", model);
    }

    public String getOs() {
        return getStringOr("os", os);
    }

    public String getAppName() {
        return getStringOr("appName", appName);
    }

    public String getImeiId() {
        return getStringOr("imeiId", imeiId);
    }

    public String getImsi() {
        return getStringOr("imsi", imsi);
    }

    public String getAdiu() {
        return getStringOr("adiu", adiu);
    }

    /**
     * The body smac is used only when it is non-empty, exactly 17 characters long and splits into
     * six colon-separated parts, as in "AA:BB:CC:DD:EE:FF". "AABBCCDDEEFF" (12 characters) or
     * "AA-BB-CC-DD-EE-FF" (one part) fall back to the field. Only the length and the colon count
     * are checked, and a new WifiMac is built on each call.
     */
    public WifiMac getWifiMac() {
        String smac = body.getParam("smac");
        if (StringUtils.isNotEmpty(smac) && smac.length() == 17 && smac.split(":").length == 6) {
            return new WifiMac(smac);
        }
        return wifiMac;
    }

    public String getSdkVer() {
        return getStringOr("sdkVer", sdkVer);
    }

    public String getColVer() {
        return getStringOr("colVer", colVer);
    }

    public String getUtdId() {
        return getStringOr("utdId", utdId);
    }

    public String getSn() {
        return getStringOr("sn", sn);
    }

    public String getOaid() {
        return getStringOr("oaid", oaid);
    }

    public String getNetworkOperator() {
        return getStringOr("networkOperator", networkOperator);
    }

    /**
     * Read straight from the field; no body parameter can override it.
     */
    public String getSessionToken() {
        return sessionToken;
    }

    public InfType getInfType() {
        return infType;
    }

    public GpsType getGpsType() {
        return gpsType;
    }

    public GpsMocking getGpsMocking() {
        return gpsMocking;
    }

    public double getHeading() {
        return heading;
    }

    /**
     * Replaces the default header; getHeader then returns exactly this value, including null.
     */
    public void setHeader(RequestMessage.RequestHeader header) {
        this.header = header;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAdiu(String adiu) {
        this.adiu = adiu;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setColVer(String colVer) {
        this.colVer = colVer;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    /**
     * From now on the new body supplies the version and every getStringOr lookup, so it must be
     * non-null; the old body's parameters and version are dropped.
     */
    public void setBody(RequestMessage.RequestParams body) {
        this.body = body;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setLac(short lac) {
        this.lac = lac;
    }

    public void setCid(short cid) {
        this.cid = cid;
    }

    public void setDeviceInfo(ExtraFields deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMnc(short mnc) {
        this.mnc = mnc;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Has no effect on getWifiMac while the body holds a well-formed smac.
     */
    public void setWifiMac(WifiMac wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setInfType(InfType infType) {
        this.infType = infType;
    }

    public void setGpsType(GpsType gpsType) {
        this.gpsType = gpsType;
    }

    public void setGpsMocking(GpsMocking gpsMocking) {
        this.gpsMocking = gpsMocking;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setMcc(short mcc) {
        this.mcc = mcc;
    }

    public void setGsmCells(GsmCells gsmCells) {
        this.gsmCells = gsmCells;
    }

    public void setCdmaCells(CdmaCells cdmaCells) {
        this.cdmaCells = cdmaCells;
    }

    public void setNewApiCells(NewApiCells newApiCells) {
        this.newApiCells = newApiCells;
    }

    public void setWifiCells(WifiCells wifiCells) {
        this.wifiCells = wifiCells;
    }

    public void setNbWifis(NbWifis nbWifis) {
        this.nbWifis = nbWifis;
    }

    public void setTrackPoints(TrackPoints trackPoints) {
        this.trackPoints = trackPoints;
    }

    public void setContext(RequestContext context) {
        this.context = context;
    }

    public void setBluetooths(Bluetooths bluetooths) {
        this.bluetooths = bluetooths;
    }

    public void setContextInfo(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
    }

    /**
     * Stores the caller's array reference as is.
     */
    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public void setHistoryCells(HistoryCells historyCells) {
        this.historyCells = historyCells;
    }

    public void setHisLocCtxs(HisLocCtxs hisLocCtxs) {
        this.hisLocCtxs = hisLocCtxs;
    }

    /**
     * Writes into the current body, so a later setBody discards it; set the body first.
     */
    public void setVersion(Version version) {
        this.body.setVersion(version);
    }

    public void setExtra(RequestExtra extra) {
        this.extra = extra;
    }

    /**
     * 优先取请求体中的参数，为空时返回默认值
     */
    private String getStringOr(String key, String defaultValue) {
        String value = this.body.getParam(key);
        if (StringUtils.isNotEmpty(value)) return value;
        return defaultValue;
    }
}
