package com.amap.sctx.request.alclog.upload;

/**
 * Fields of a log upload. Several are set under the uploader's names and read under the body's
 * names: userId is uid, deviceId is diu, sdkVersion is version, createTime is uploadTime,
 * threadId is tid, type is mode, appName is channel, platform is env, deviceKey is idfa,
 * clientId is imei, appVersion is h5version and sdkVer is miniProgramVersion.
 */
public class AlcUploadQuery {
    /**
     * Each setter stores under the uploader's name and the getter beside it reads that same field
     * under the body's name, so renaming one side alone breaks the pair.
     */
    private String adiu;
    private String userId;
    private String deviceId;
    private String sdkVersion;
    /**
     * createTime and timestamp are separate fields: getUploadTime reads only createTime and
     * getTimestamp reads only timestamp. Setting one leaves the other at 0.
     */
    private long createTime;
    private String threadId;
    /**
     * Stored by setType and read by getMode; it is 0 until set.
     */
    private int type;
    private String appName;
    private String platform;
    private String deviceKey;
    private String clientId;
    private String appVersion;
    private String sdkVer;
    private String logType;
    private long timestamp;
    private String md5;
    private String content;

    public void setAdiu(String adiu) { this.adiu = adiu; }
    public String getAdiu() { return adiu; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * getUid returns what setUserId stored. There is no setUid.
     */
    public String getUid() { return userId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDiu() { return deviceId; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getVersion() { return sdkVersion; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUploadTime() { return createTime; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getTid() { return threadId; }
    public void setType(int type) { this.type = type; }
    public int getMode() { return type; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getChannel() { return appName; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getEnv() { return platform; }
    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }
    public String getIdfa() { return deviceKey; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getImei() { return clientId; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getH5version() { return appVersion; }
    public void setSdkVer(String sdkVer) { this.sdkVer = sdkVer; }
    public String getMiniProgramVersion() { return sdkVer; }
    public void setLogType(String logType) { this.logType = logType; }
    public String getLogType() { return logType; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getTimestamp() { return timestamp; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getMd5() { return md5; }
    public void setContent(String content) { this.content = content; }
    public String getContent() { return content; }
}
