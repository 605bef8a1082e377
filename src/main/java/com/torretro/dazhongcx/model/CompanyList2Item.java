package com.torretro.dazhongcx.model;

/**
 * A company of a city, as listed under its business.
 */
public class CompanyList2Item {
    /**
     * An int here, while ChildBusinessBean keeps companyId as a String.
     */
    private int companyId;
    private String companyName;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
