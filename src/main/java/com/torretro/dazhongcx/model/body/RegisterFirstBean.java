package com.torretro.dazhongcx.model.body;

import java.io.Serializable;

/**
 * Outgoing registration body. It is write-only, with setters but no getters. cityId is a String
 * here but an int in RegisterUserInfoBean, so convert it when copying across. Fields left unset
 * stay null.
 */
public class RegisterFirstBean implements Serializable {
    private String cid;
    private String phone;
    private String bankCardNumber;
    private String superCompanyName;

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSuperCompanyName(String superCompanyName) {
        this.superCompanyName = superCompanyName;
    }
    private String name;
    private String driverLicense;
    private String cityId;
    private String city;
    private String companyId;
    private String companyName;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public void setName(String name) {
        this.name = name;
    }
}
