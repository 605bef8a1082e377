/*
 * Mutable bean holding a phone, a cid and four document URLs (driver license, run license,
 * permission license and other file), all Strings that start null; the setters store whatever they
 * are given without checks.
 */
package com.torretro.dazhongcx.model.body;

public class RegisterThirdBean {
    private String phone;
    /**
     * Compared with RegisterSecondBean, the license values here are URLs, and driver-license and
     * other-file entries are added.
     */
    private String cid;
    /**
     * 驾驶证照片url
     */
    private String driverLicenseUrl;
    /**
     * 车辆运营证url
     */
    private String runLicenseUrl;
    /**
     * 营运许可证url
     */
    private String permissionLicenseUrl;


    /**
     * 其他证件url
     */
    private String otherFileUrl;

    /**
     * Getters and setters follow a different order than the fields but map one to one onto them.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDriverLicenseUrl() {
        return driverLicenseUrl;
    }

    public void setDriverLicenseUrl(String driverLicenseUrl) {
        this.driverLicenseUrl = driverLicenseUrl;
    }

    public String getOtherFileUrl() {
        return otherFileUrl;
    }

    public void setOtherFileUrl(String otherFileUrl) {
        this.otherFileUrl = otherFileUrl;
    }

    public String getPermissionLicenseUrl() {
        return permissionLicenseUrl;
    }

    public void setPermissionLicenseUrl(String permissionLicenseUrl) {
        this.permissionLicenseUrl = permissionLicenseUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRunLicenseUrl() {
        return runLicenseUrl;
    }

    public void setRunLicenseUrl(String runLicenseUrl) {
        this.runLicenseUrl = runLicenseUrl;
    }
}
