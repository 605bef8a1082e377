/*
 * Assembles an HTTP request from a shared parameter object plus this builder's raw body, JSON body
 * and JSON parameter strings. Callers configure it through the setters and setParamsFromString,
 * then call buildRequest, buildBinRequest or buildRawRequest; each stores its result in the
 * request field and returns it. The post-mode paths and buildRawRequest fill the business params
 * with device and location data through addDeviceParams, merge jsonParams into them, then run
 * addCommonParams, which puts a timestamp, session id, token and signature through putParam. When
 * a body is built from rawBody, a snapshot of the business params is nested in it as commonParams.
 * Headers, timeout and retry count are applied last.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.valdevia.global.AMapAppGlobal;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * The last request built; each build method overwrites it.
     */
    public HttpRequest request;
    public Context context;
    public JSONObject extraJson;
    public boolean postMode;
    public RequestParams params;
    /**
     * Read only at build time; see setTimeout for how small values are scaled.
     */
    public int timeout = 10000;
    public int retryTimes;
    /**
     * When true, addCommonParams looks up the app service and puts its title as the token param.
     */
    public boolean addToken = true;
    /**
     * Passed to sign in addCommonParams; addSignKeys appends to it, so duplicate keys are kept.
     */
    public List<String> signKeys = new ArrayList<>();
    /**
     * Controls whether addDeviceParams puts the dif param and whether buildLocationKey adds
     * illegalPos.
     */
    public boolean reportLocation = true;
    public boolean cacheEnabled;
    /**
     * When non-empty, the post-mode path of buildRequest builds a JSON post request from it
     * instead of sending the assembled body.
     */
    public String jsonBody;
    /**
     * The post-mode builders parse it as JSON and add commonParams to it. addCommonParams receives
     * it as extendKey, and buildRequest merges its keys into the protocol params when jsonBody is
     * set.
     */
    public String rawBody;
    /**
     * Set by setParamsFromString; when true, buildPostBody copies the protocol params to the top
     * level of the body.
     */
    public boolean addExtraParams;
    /**
     * Set on each buildRequest call before buildPostBody reads it; when true, the body is left
     * unencrypted.
     */
    public boolean skipEncrypt;
    /**
     * A JSON object string whose keys are merged, as string values, into the business params
     * before the common params are added.
     */
    public String jsonParams;
    public boolean secure;

    public RequestBuilder(@NonNull Context context, boolean postMode) {
        this.context = context;
        this.postMode = postMode;
        // The parameter object is created with the same post flag; URL, headers and both param
        // maps are read from it below.
        this.params = new RequestParams(postMode);
    }

    public void setDebug(boolean debug) {
        params.setDebug(debug);
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
        params.setSecure(secure);
    }

    public void setAddToken(boolean addToken) {
        this.addToken = addToken;
    }

    public void setReportLocation(boolean reportLocation) {
        this.reportLocation = reportLocation;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void addSignKeys(List<String> signKeys) {
        this.signKeys.addAll(signKeys);
    }

    public void setTimeout(int timeout) {
        // Values above 100 are kept as they are, and values of 100 or less are multiplied by 1000.
        // For example, 15 becomes 15000 while 5000 stays 5000.
        if (timeout > 100) {
            this.timeout = timeout;
        } else {
            this.timeout = timeout * 1000;
        }
    }

    public void setJsonBody(String body) {
        this.jsonBody = body;
    }

    public void setBizCode(String bizCode) {
        params.setBizCode(bizCode);
    }

    /**
     * csid is handed on to addCommonParams through buildPostBody; skipEncrypt must be stored first
     * because buildPostBody reads the field.
     */
    public HttpRequest buildRequest(String csid, boolean skipEncrypt) {
        String requestBody = rawBody;
        this.skipEncrypt = skipEncrypt;
        // 0 表示 GET 请求
        if (params.getMethod() == 0) {
            // A GET request gets only the URL here. No device or common params are added on this
            // path, but headers, protocol params and, outside post mode, business params are still
            // applied below.
            request = new GetRequest();
            request.setUrl(params.getUrl());
        } else {
            if (postMode) {
                // Runs on every post-mode path, so device and common params are added to params
                // even when jsonBody is set and the request is built from it instead.
                String body = buildPostBody(csid);
                Map<String, String> headers = params.getHeaders();
                if (!TextUtils.isEmpty(jsonBody)) {
                    if (headers == null) {
                        putParam("Content-Type", "application/json");
                    } else {
                        // An existing content type header in either spelling suppresses the
                        // default.
                        if (TextUtils.isEmpty(headers.get("content-type")) && TextUtils.isEmpty(headers.get("Content-Type"))) {
                            putParam("Content-Type", "application/json");
                        }
                    }
                    Map<String, String> protocolParams = params.getProtocolParams();
                    Map<String, String> businessParams = params.getBusinessParams();
                    try {
                        if (!TextUtils.isEmpty(requestBody)) {
                            // Each top-level key of rawBody becomes a URI-encoded protocol param;
                            // a rawBody that fails to parse is logged and merges nothing.
                            JSONObject json = new JSONObject(requestBody);
                            Iterator iterator = json.keys();
                            String key;
                            String value;
                            while (iterator.hasNext()) {
                                key = (String) iterator.next();
                                value = json.getString(key);
                                protocolParams.put(key, Uri.encode(value));
                            }
                        }
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                    // The protocol params passed here include the rawBody keys merged above.
                    JsonPostRequest request = new JsonPostRequest(params.getUrl(), protocolParams, businessParams, true);
                    request.setJsonBody(jsonBody);
                    this.request = request;
                } else {
                    // This branch checks only the lower-case key before putting the default.
                    if (headers == null || TextUtils.isEmpty(headers.get("content-type"))) {
                        putParam("Content-Type", "application/json");
                    }
                    request = new BodyPostRequest();
                    // An empty body leaves the request without one; otherwise the body is sent as
                    // UTF-8 bytes.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            ((PostRequest) request).setBody(body.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            Logger2.logException(e);
                        }
                    }
                    request.setUrl(params.getUrl());
                }
            } else {
                // Plain mode sends rawBody unchanged, without device or common params.
                request = new PostRequest();
                if (!TextUtils.isEmpty(requestBody)) {
                    try {
                        ((PostRequest) request).setBody(requestBody.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Logger2.logException(e);
                    }
                }
                request.setUrl(params.getUrl());
            }
        }

        // 添加header
        Map<String, String> headers = params.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // 添加协议参数
        Map<String, String> protocolParams = params.getProtocolParams();
        request.addParams(protocolParams);

        // 非post模式时添加业务参数
        if (!isPost()) {
            Map<String, String> businessParams = params.getBusinessParams();
            request.addParams(businessParams);
        }

        // Timeout and retry count are read from the fields at build time, so later setter calls
        // affect only the next build.
        request.setTimeout(timeout);
        request.setRetryTimes(retryTimes);
        return request;
    }

    /**
     * If postMode is false, rawBody is sent as is, as in buildRequest's plain mode.
     */
    public HttpRequest buildBinRequest(String csid) {
        String body = rawBody;
        // This local shadows the params field, so the parameter object is reached through
        // this.params for the rest of the method.
        String params = jsonParams;
        if (postMode) {
            Map<String, String> headers = this.params.getHeaders();
            if (headers == null || TextUtils.isEmpty(headers.get("content-type"))) {
                putParam("Content-Type", "application/json");
            }

            addDeviceParams();
            this.params.getUrl();
            Map<String, String> businessParams = this.params.getBusinessParams();
            try {
                // A null jsonParams merges nothing. A malformed one throws JSONException here,
                // which is logged, and no params are merged.
                JSONObject json = new JSONObject(params == null ? "{}" : params);
                Iterator iterator = json.keys();
                String key;
                String value;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    value = json.optString(key);
                    businessParams.put(key, value);
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            // Common params are added after the jsonParams merge, so the signature computed there
            // sees the merged keys.
            addCommonParams(this.params.getBusinessParams(), rawBody, csid);
            JSONObject common = new JSONObject();
            try {
                // commonParams is a snapshot of the business params taken at this point; anything
                // put into them later, such as output below, is not in the body.
                for (Map.Entry<String, String> entry : businessParams.entrySet()) {
                    common.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            JSONObject newBody = new JSONObject();
            try {
                // An empty or unparsable rawBody yields a body that holds only the commonParams
                // object.
                if (!TextUtils.isEmpty(body)) {
                    newBody = new JSONObject(body);
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            try {
                newBody.put("commonParams", common);
                // Unlike buildPostBody, nothing is encrypted here and no protocol params go into
                // the body.
                body = newBody.toString();
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            request = new BodyPostRequest();
            if (!TextUtils.isEmpty(body)) {
                try {
                    ((PostRequest) request).setBody(body.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger2.logException(e);
                }
            }
            // Put after the body is serialized, so it stays out of commonParams; only headers, not
            // param maps, are added to this request below.
            this.params.getBusinessParams().put("output", "bin");
            request.setUrl(this.params.getUrl());
        } else {
            request = new PostRequest();
            if (!TextUtils.isEmpty(body)) {
                try {
                    ((PostRequest) request).setBody(body.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger2.logException(e);
                }
            }
            request.setUrl(this.params.getUrl());
        }

        // 添加header
        Map<String, String> headers = this.params.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        request.setTimeout(timeout);
        request.setRetryTimes(retryTimes);
        return request;
    }

    /**
     * Builds a signed request at the base URL and sends the given bytes as the body; rawBody
     * serves only as extendKey for the common params.
     */
    public HttpRequest buildRawRequest(byte[] body, String csid) {
        addDeviceParams();
        String reqUrl = params.getBaseUrl();
        Map<String, String> businessParams = params.getBusinessParams();
        try {
            // jsonParams is not checked for emptiness here, so empty input is logged and skipped.
            // Null input merges nothing.
            JSONObject json = new JSONObject(jsonParams == null ? "{}" : jsonParams);
            Iterator iterator = json.keys();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                value = json.optString(key);
                businessParams.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        addCommonParams(params.getBusinessParams(), rawBody, csid);
        // The signed request receives both maps after the common params are added, so it sees the
        // device, jsonParams and common entries.
        SignedRequest request = new SignedRequest(reqUrl, params.getProtocolParams(), businessParams);
        this.request = request;
        // A null body leaves the request without one.
        if (body != null) {
            request.setBody(body);
        }

        // 添加header
        Map<String, String> headers = params.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        request.setTimeout(timeout);
        request.setRetryTimes(retryTimes);
        return request;
    }

    public String getRawBody() {
        return rawBody;
    }

    /**
     * Returns a 32-character key of longitude then latitude, each formatted as 16 upper-case hex
     * digits, and records in diffrom which source supplied the coordinates.
     */
    public final String buildLocationKey(Map<String, String> businessParams) {
        String key;
        int lonE6;
        int latE6;
        Location location = LocationServiceProxy.getInstance().getLastLocation(false);
        GeoPoint mapPoint = null;
        if (location != null) {
            mapPoint = new GeoPoint(location.getLongitude(), location.getLatitude());
        }
        if (mapPoint != null) {
            // The value is rounded half-up to six decimals, scaled by a million and truncated to
            // int. For example, 116.5 gives 116500000, formatted as 0000000006F1A620.
            double longitude = new BigDecimal(mapPoint.getPoint().getLongitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double latitude = new BigDecimal(mapPoint.getPoint().getLatitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            lonE6 = (int) (longitude * 1000000);
            latE6 = (int) (latitude * 1000000);


            // When location reporting is on and latitude is above 53.0, the raw latitude,longitude
            // pair is also recorded.
            if (reportLocation && mapPoint.getLatitude() > 53.0) {
                businessParams.put("illegalPos", mapPoint.getPoint().getLatitude() + "," + mapPoint.getPoint().getLongitude());
            }
            businessParams.put("diffrom", "locationSDK");
        } else {
            // Without a last known location, the device stats coordinates are used unchanged.
            DeviceStats deviceStats = DeviceStats.getInstance(context);
            lonE6 = deviceStats.getLongitudeE6();
            latE6 = deviceStats.getLatitudeE6();
            businessParams.put("diffrom", "deviceInfo");
        }
        key = String.format("%016X", lonE6) + String.format("%016X", latE6);
        return key;
    }

    public String getParamsJson() {
        return getParamsAsJson().toString();
    }

    public JSONObject getParamsAsJson() {
        // The JSON is built from a copy of the header map, which must not be null; entries with a
        // null key are skipped.
        Map<String, String> params = this.params.getHeaders();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        Map<String, String> paramsCopy = new HashMap<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (next != null && next.getKey() == null) {
                continue;
            }
            paramsCopy.put(next.getKey(), next.getValue());
        }
        JSONObject json = new JSONObject(paramsCopy);
        return json;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public String sign(List<String> signKeys, JSONObject paramsJson, Map<String, String> businessParams, String extendKey, String url) {
        return this.params.sign(signKeys, paramsJson, businessParams, extendKey, url);
    }

    public void setReserved(boolean reserved) {
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isPost() {
        return postMode;
    }

    /**
     * Puts the common params in a fixed order ending with the encrypt flags. extendKey is expected
     * to be a JSON object string and is parsed separately for forceOneApp and forceRemoveToken. A
     * parse failure is logged, and the default eid or token is kept.
     */
    public final void addCommonParams(Map<String, String> businessParams, String extendKey, String csid) {
        // The domain param is added only for terminal value 3001.
        if (TextUtils.equals(AppConstants.getTerminal(), "3001")) {
            putParam("_yy_domain", "400");
        }
        String lastTime = "" + System.currentTimeMillis();
        putParam("_yy_ts", lastTime);
        String eid = AccessibilityUtil.getEid();
        if (!TextUtils.isEmpty(extendKey)) {
            JSONObject extraRaw = null;
            try {
                // Strings of two characters or fewer, such as {}, are not parsed.
                if (extendKey != null && extendKey.length() > 2) {
                    extraRaw = new JSONObject(extendKey);
                }
                if (extraRaw != null && extraRaw.has("forceOneApp")) {
                    if (TextUtils.equals(extraRaw.optString("forceOneApp"), "1")) {
                        eid = AppConfig.getOneAppEid();
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        putParam("_yy_eid", eid);
        // A csid that is empty or has no hyphen, such as abc, is replaced by a random UUID, whose
        // string form always contains hyphens.
        if (TextUtils.isEmpty(csid) || !csid.contains("-")) {
            csid = UUID.randomUUID().toString();
        }
        putParam("_yy_csid", csid);
        if (addToken) {
            AppServiceLifecycle appService = ServiceLocator4.getInstance().getService(AppServiceLifecycle.class);
            if (appService != null) {
                String token = appService.getTitle();
                putParam("_yy_tk", token);
            }
        }
        if (!TextUtils.isEmpty(extendKey)) {
            JSONObject extraRaw = null;
            try {
                if (extendKey.length() > 2) {
                    extraRaw = new JSONObject(extendKey);
                }
                // This check runs after the token is put, so forceRemoveToken set to 1 removes the
                // token even when addToken is true.
                if (extraRaw != null && extraRaw.has("forceRemoveToken")) {
                    if (TextUtils.equals(extraRaw.optString("forceRemoveToken"), "1")) {
                        removeParam("_yy_tk");
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        // The signature is computed here, so params put after this line cannot affect it.
        String sign = sign(signKeys, getParamsAsJson(), businessParams, extendKey, params.getBaseUrl());
        putParam("_yy_sign", sign);
        boolean strategyReady = AjxInitializer.isEngineReady();
        // The value is 0 when the engine reports ready and 1 otherwise.
        putParam("isfore", "" + (strategyReady ? 0 : 1));
        String networkType = NetworkUtils.getNetworkName(AMapAppGlobal.getApplication());
        putParam("network", networkType);
        int num = LocationCenter.getInstance().getSatelliteCount();
        putParam("gps_num", num + "");
        String eq = "";
        // eq stays an empty string until PermissionManager reports privacy agreed.
        if (PermissionManager.isPrivacyAgreed()) {
            eq = "" + Analytics.getEq();
        }
        putParam("eq", eq);
        String pointAdcode = LocationServiceProxy.getInstance().getAdCode();
        // Both adcode params are put only when their source returns a non-empty value.
        if (!TextUtils.isEmpty(pointAdcode)) {
            putParam("_yy_adcode", pointAdcode);
        }
        if (!TextUtils.isEmpty(AdCodeProvider.getUserAdcode())) {
            putParam("_yy_u_adcode", AdCodeProvider.getUserAdcode());
        }
        String deviceId = DeviceIdProvider.getInstance().getDiu();
        putParam("_yy_diu", deviceId);

        // 加密参数
        putParam("encrypt", "1");
        putParam("encrypt_level", "1");
    }

    /**
     * Writes device, build, network and location fields into the business params, replacing any
     * earlier values under the same keys.
     */
    public final void addDeviceParams() {
        Map<String, String> businessParams = params.getBusinessParams();
        businessParams.put("sdk", DeviceInfo.getSdk());
        // diu prefers diu2 and falls back to adiu when diu2 is empty.
        businessParams.put("diu", TextUtils.isEmpty(DeviceInfo.getDiu2()) ? DeviceInfo.getAdiu() : DeviceInfo.getDiu2());
        businessParams.put("diu1", DeviceInfo.getDiu1());
        businessParams.put("adiu", DeviceInfo.getAdiu());
        businessParams.put("diu2", DeviceInfo.getDiu2());
        businessParams.put("diu3", DeviceInfo.getDiu3());
        businessParams.put("div", DeviceInfo.getDiv());
        businessParams.put("dibv", DeviceInfo.getDibv());
        businessParams.put("dsrc", "AppStore");
        businessParams.put("channel", DeviceInfo.getChannel());
        businessParams.put("dbm", "" + LocationServiceProxy.getInstance().getSignalStrength()); // 信号强度
        businessParams.put("terminal", AppConstants.getTerminal());
        businessParams.put("cpu", "2");
        businessParams.put("cbt", "0");

        String bizVersionCode = DeviceInfo.getBizVersionCode();
        if (!TextUtils.isEmpty(bizVersionCode)) {
            businessParams.put("bizVersionCode", bizVersionCode);
        }

        int remoteTypeCode = RemotePackageConfig.getType(context);
        String remote = "2";
        // Only type code 1 gives rid 1; every other code gives 2.
        if (remoteTypeCode == 1) {
            remote = "1";
        }
        businessParams.put("rid", remote);
        businessParams.put("stat", "");
        businessParams.put("pf", "2");
        String dif;
        Map<String, String> headers = params.getHeaders();
        // A dif header takes precedence and marks the source as ajx; otherwise buildLocationKey
        // computes dif and sets diffrom itself.
        if (headers != null && headers.containsKey("dif")) {
            dif = headers.get("dif");
            businessParams.put("diffrom", "ajx");
        } else {
            dif = buildLocationKey(businessParams);
        }
        // diffrom is written in either case, but dif only when reportLocation is true.
        if (reportLocation) {
            businessParams.put("dif", dif);
        }

        businessParams.put("netType", "" + NetworkUtils.getNetworkTypeCode(AMapAppGlobal.getApplication()));
        businessParams.put("sysVersion", Build.VERSION.RELEASE);
        businessParams.put("brand", Build.BRAND);
        businessParams.put("model", Build.MODEL);
    }

    /**
     * Returns the post-mode body: rawBody's JSON plus a commonParams object holding the business
     * params, optionally with protocol params at the top level, then encrypted unless skipEncrypt
     * is set. For example, rawBody {"a":"1"} with business params x=y gives
     * {"a":"1","commonParams":{"x":"y"}} before encryption.
     */
    public final String buildPostBody(String csid) {
        String body = rawBody;
        addDeviceParams();
        params.getUrl();
        Map<String, String> businessParams = params.getBusinessParams();
        try {
            // Unlike buildBinRequest, an empty jsonParams is skipped without logging.
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject json = new JSONObject(jsonParams);
                Iterator iterator = json.keys();
                String key;
                String value;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    value = json.optString(key);
                    businessParams.put(key, value);
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        addCommonParams(params.getBusinessParams(), rawBody, csid);
        JSONObject common = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : businessParams.entrySet()) {
                common.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        JSONObject newBody = new JSONObject();
        try {
            if (!TextUtils.isEmpty(body)) {
                newBody = new JSONObject(body);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        // 添加Post请求的protocol参数
        if (addExtraParams) {
            // Protocol params are written at the top level of the body and replace any rawBody
            // keys of the same name.
            try {
                Map<String, String> protocolParams = params.getProtocolParams();
                for (Map.Entry<String, String> entry : protocolParams.entrySet()) {
                    newBody.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        try {
            newBody.put("commonParams", common);
            body = newBody.toString();
            // The length passed is taken from getBytes() in the platform default charset; with
            // skipEncrypt, the plain JSON is returned.
            if (!TextUtils.isEmpty(body) && !skipEncrypt) {
                body = AppStateHelper.encrypt(body,
                        body.getBytes().length
                        , 2);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return body;
    }

    public void addTokenKey(String token) {
        params.setParamString(token);
    }

    public void setParamsFromString(boolean xByJSON, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // The flag is stored before parsing, so it stays set even when parsing returns early.
        addExtraParams = xByJSON;
        this.params.setAddExtraParams(xByJSON);
        if (xByJSON) {
            JSONObject p = null;
            // Query form splits the string on & and each piece on =. For example, a=1&b&c=x=y adds
            // a with the URI-decoded value 1, adds b with an empty value, and skips c because it
            // splits into three parts.
            if (params.contains("?") || params.contains("&")) {
                String[] split = params.split("&");
                for (String spo : split) {
                    String[] s = spo.split("=");
                    if (s != null && s.length == 2) {
                        addParam(s[0], Uri.decode(s[1]));
                    }
                    if (s != null && s.length == 1) {
                        addParam(s[0], "");
                    }
                }
            } else {
                try {
                    boolean err = false;
                    // A single pair without &, such as a=1, is added with its value not
                    // URI-decoded, and err then marks it handled so no JSON parse follows. a=b=c
                    // matches neither case, fails the JSON parse and returns with nothing added.
                    if (params.contains("=")) {
                        String[] s = params.split("=");
                        if (s != null && s.length == 2) {
                            addParam(s[0], s[1]);
                            err = true;
                        } else if (s != null && s.length == 1) {
                            addParam(s[0], "");
                            err = true;
                        }
                    }

                    if (!err) {
                        p = new JSONObject(params);
                    }
                } catch (JSONException e) {
                    return;
                }

                // JSON form adds every key that is not empty, with its value as a string.
                if (p != null) {
                    Iterator i = p.keys();
                    while (i.hasNext()) {
                        String key = (String) i.next();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value = p.optString(key);
                        addParam(key, value);
                    }
                }
            }
        } else {
            // Without the JSON flag, the whole string is passed to addTokenKey.
            addTokenKey(params);
        }
    }

    public void putParam(String key, String value) {
        params.putParam(key, value);
    }

    public void addParam(String key, String value) {
        params.addParam(key, value);
    }

    public void removeParam(String key) {
        params.removeParam(key);
    }

    public void setCompress(boolean compress) {
        params.setCompress(compress);
    }

    public void setRawBody(String body) {
        this.rawBody = body;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }


    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setRequestMode(int requestMode) {
        params.setRequestMode(requestMode);
    }
}
