/*
 * Mutable bean holding a car number, a phone and a cid plus permission and run license values, all
 * Strings that start null.
 */
package com.torretro.dazhongcx.model.body;

public class RegisterSecondBean {
    private String carNumber;
    private String phone;
    /**
     * The setters do no checks and accept null, so callers must fill each field themselves before
     * the bean is used.
     */
    private String cid;
    /**
     * 许可证
     */
    private String permissionLicense;
    /**
     * 运营证
     */
    private String runLicense;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getPermissionLicense() {
        return permissionLicense;
    }

    public void setPermissionLicense(String permissionLicense) {
        this.permissionLicense = permissionLicense;
    }

    public String getRunLicense() {
        return runLicense;
    }

    public void setRunLicense(String runLicense) {
        this.runLicense = runLicense;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
