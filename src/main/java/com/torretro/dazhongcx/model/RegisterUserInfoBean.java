package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class RegisterUserInfoBean implements Serializable {
    private String name;
    private String city;
    /**
     * cityId is an int here but a String in RegisterFirstBean and SelectCityItemBean. Copying
     * between them needs String.valueOf or parsing.
     */
    private int cityId;
    private String driverLicense;
    private String bankCardNumber;
    private String superCompanyName;
    private String companyName;
    private String companyId;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public String getName() {
        return name;
    }

    public String getSuperCompanyName() {
        return superCompanyName;
    }
}
