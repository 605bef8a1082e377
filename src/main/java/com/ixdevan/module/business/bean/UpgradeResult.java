package com.ixdevan.module.business.bean;

import java.io.Serializable;

/**
 * 功能：升级信息。status 2 建议升级（可稍后），3 强制升级，4 静默升级
 */
public class UpgradeResult implements Serializable {
    /**
     * 2 recommends, 3 forces, 4 is silent. Only 2 is tested in this class.
     */
    private int status;
    private String url;
    private String version;
    private String description;
    private String sign;
    private String cd;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    /**
     * 建议升级：用户可以稍后再下载
     */
    public boolean isRecUpgrade() {
        // Only status 2 counts. Forced and silent upgrades give false.
        return status == 2;
    }
}
