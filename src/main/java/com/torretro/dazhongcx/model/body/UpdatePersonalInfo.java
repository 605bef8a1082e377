/*
 * Mutable bean carrying used and new values for phone, city, plate, company, road license and two
 * car pictures, plus a cid. Every field, ids included, is a String that starts null, and every
 * accessor is a plain pass-through. Unlike UpdateUserInfoBean, it has no car type, body picture or
 * upper-company fields and no change checks, so deciding what changed is left to callers.
 */
package com.torretro.dazhongcx.model.body;

public class UpdatePersonalInfo {

    /**
     * cid is the only field here without a used/new pair.
     */
    private String cid;
    private String usedPhone;

    /**
     * The city id is a String here, so copying from UpdateUserInfoBean's int ids needs conversion,
     * and an unset id reads null rather than 0.
     */
    private String usedCityId;

    private String usedCity;

    private String usedCarPlate;

    /**
     * The company id follows the same String rule as the city id above.
     */
    private String usedCompanyId;

    private String usedCompany;

    private String usedRunRoadLicense;

    /**
     * Only head and run-road pictures exist here; there is no body picture.
     */
    private String usedCarHeadPic;

    private String usedCarRunRoadPic;

    /**
     * The new* fields below mirror the used* fields above one for one.
     */
    private String newPhone;

    private String newCityId;

    private String newCity;

    private String newCarPlate;

    private String newCompanyId;

    private String newCompany;

    private String newRunRoadLicense;

    private String newCarHeadPic;

    private String newCarRunRoadPic;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUsedPhone() {
        return usedPhone;
    }

    public void setUsedPhone(String usedPhone) {
        this.usedPhone = usedPhone;
    }

    /**
     * Returns the id text as stored; no parsing happens, so a non-numeric value passes through
     * unchanged.
     */
    public String getUsedCityId() {
        return usedCityId;
    }

    public void setUsedCityId(String usedCityId) {
        this.usedCityId = usedCityId;
    }

    public String getUsedCity() {
        return usedCity;
    }

    public void setUsedCity(String usedCity) {
        this.usedCity = usedCity;
    }

    public String getUsedCarPlate() {
        return usedCarPlate;
    }

    public void setUsedCarPlate(String usedCarPlate) {
        this.usedCarPlate = usedCarPlate;
    }

    public String getUsedCompanyId() {
        return usedCompanyId;
    }

    public void setUsedCompanyId(String usedCompanyId) {
        this.usedCompanyId = usedCompanyId;
    }

    public String getUsedCompany() {
        return usedCompany;
    }

    public void setUsedCompany(String usedCompany) {
        this.usedCompany = usedCompany;
    }

    public String getUsedRunRoadLicense() {
        return usedRunRoadLicense;
    }

    public void setUsedRunRoadLicense(String usedRunRoadLicense) {
        this.usedRunRoadLicense = usedRunRoadLicense;
    }

    public String getUsedCarHeadPic() {
        return usedCarHeadPic;
    }

    public void setUsedCarHeadPic(String usedCarHeadPic) {
        this.usedCarHeadPic = usedCarHeadPic;
    }

    public String getUsedCarRunRoadPic() {
        return usedCarRunRoadPic;
    }

    public void setUsedCarRunRoadPic(String usedCarRunRoadPic) {
        this.usedCarRunRoadPic = usedCarRunRoadPic;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getNewCityId() {
        return newCityId;
    }

    public void setNewCityId(String newCityId) {
        this.newCityId = newCityId;
    }

    public String getNewCity() {
        return newCity;
    }

    public void setNewCity(String newCity) {
        this.newCity = newCity;
    }

    public String getNewCarPlate() {
        return newCarPlate;
    }

    public void setNewCarPlate(String newCarPlate) {
        this.newCarPlate = newCarPlate;
    }

    public String getNewCompanyId() {
        return newCompanyId;
    }

    public void setNewCompanyId(String newCompanyId) {
        this.newCompanyId = newCompanyId;
    }

    public String getNewCompany() {
        return newCompany;
    }

    public void setNewCompany(String newCompany) {
        this.newCompany = newCompany;
    }

    public String getNewRunRoadLicense() {
        return newRunRoadLicense;
    }

    public void setNewRunRoadLicense(String newRunRoadLicense) {
        this.newRunRoadLicense = newRunRoadLicense;
    }

    public String getNewCarHeadPic() {
        return newCarHeadPic;
    }

    public void setNewCarHeadPic(String newCarHeadPic) {
        this.newCarHeadPic = newCarHeadPic;
    }

    public String getNewCarRunRoadPic() {
        return newCarRunRoadPic;
    }

    /**
     * Setters accept null, which clears a value set earlier.
     */
    public void setNewCarRunRoadPic(String newCarRunRoadPic) {
        this.newCarRunRoadPic = newCarRunRoadPic;
    }
}
