package com.torretro.dazhongcx.model;

public class HomeEntity extends BaseEntity {
    /**
     * isValid, authStatus and isWork read 0 when absent, so a sent 0 cannot be told from a missing
     * value.
     */
    private int isValid;
    private String headPic;
    private String name;
    private String city;
    private String carNumber;
    private String company;
    private String jsLicenseNumber;
    private String xhLicenseNumber;
    private String permissionLicenseNumber;
    /**
     * Ints here, while LoginBean keeps cityId as a String.
     */
    private int cityId;
    private int companyId;
    private String upperCompany;
    private String bakstr3;
    private String bakstr4;
    private String serviceStatus;
    private String gradeScore;
    private int authStatus;
    /**
     * A double, while today's order count and gradeScore are strings.
     */
    private double profitToday;
    private String orderCountToday;
    private String serviceTel;
    private int isWork;
    /**
     * Null when absent; check before calling getForbidType.
     */
    private ForbidAccept forbidAccept;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getBakstr3() {
        return bakstr3;
    }

    public String getBakstr4() {
        return bakstr4;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCompany() {
        return company;
    }

    public int getCompanyId() {
        return companyId;
    }

    public ForbidAccept getForbidAccept() {
        return forbidAccept;
    }

    public String getGradeScore() {
        return gradeScore;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getIsValid() {
        return isValid;
    }

    public int getIsWork() {
        return isWork;
    }

    public String getJsLicenseNumber() {
        return jsLicenseNumber;
    }

    public String getName() {
        return name;
    }

    public String getOrderCountToday() {
        return orderCountToday;
    }

    public String getPermissionLicenseNumber() {
        return permissionLicenseNumber;
    }

    public double getProfitToday() {
        return profitToday;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getUpperCompany() {
        return upperCompany;
    }

    public String getXhLicenseNumber() {
        return xhLicenseNumber;
    }

    /**
     * Why the driver may not take orders (type 0: the account is in arrears).
     */
    public static class ForbidAccept implements java.io.Serializable {
        /**
         * Defaults to 0, so a ForbidAccept sent without forbidType reads as arrears.
         */
        private int forbidType;

        public int getForbidType() {
            return forbidType;
        }
    }
}
