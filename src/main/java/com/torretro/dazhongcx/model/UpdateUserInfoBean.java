/*
 * Carries two parallel sets of account and vehicle values, the used ones and the new ones, and
 * works out from them which parts changed. The per-field is...Update methods compare one used/new
 * pair each with String.equals. isNeedUploadPhoto combines the plate and road-license checks, and
 * isUserInfoUpdate scans five pairs in a fixed order. Every String field starts null and every id
 * starts 0, so the setters must fill both sides before any check is asked. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class UpdateUserInfoBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes; altering it
     * makes forms serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4302797827800023659L;

    private String cid;

    private String usedUpperCompany;    // 原上级公司

    private String newCarUpperCompany; // 新传上级公司

    private String usedPhone;

    /**
     * City and company ids are ints, so an unset id reads as 0, while an unset String field reads
     * as null.
     */
    private int usedCityId;

    private String usedCity;

    private String usedCarPlate;

    private int usedCompanyId;

    private String usedCompany;

    private String usedRunRoadLicense;

    private String usedCarType;

    /**
     * Picture fields are stored as given and take part in none of the change checks below.
     */
    private String usedCarHeadPic;

    private String usedCarBodyPic;

    private String usedCarRunRoadPic;

    /**
     * Each new* field mirrors a used* field above, and the checks below compare them pair by pair.
     */
    private String newPhone;

    private int newCityId;

    private String newCity;

    private String newCarPlate;

    private int newCompanyId;

    private String newCompany;

    private String newRunRoadLicense;

    private String newCarType;

    private String newCarHeadPic;

    private String newCarBodyPic;

    private String newCarRunRoadPic;

    public String getNewCarUpperCompany() {
        return newCarUpperCompany;
    }

    public void setNewCarUpperCompany(String newCarUpperCompany) {
        this.newCarUpperCompany = newCarUpperCompany;
    }

    public String getUsedUpperCompany() {
        return usedUpperCompany;
    }

    public void setUsedUpperCompany(String usedUpperCompany) {
        this.usedUpperCompany = usedUpperCompany;
    }

    /**
     * Reports a change when there is no old plate or the old plate differs from the new one: used
     * "A1" with new "A1" gives false, used "A1" with new null gives true, and used null gives true
     * even when new is null too.
     */
    public boolean isCarPlateUpdate() {
        return usedCarPlate == null || !usedCarPlate.equals(newCarPlate);
    }

    /**
     * Same rule as isCarPlateUpdate, applied to usedCarType and newCarType.
     */
    public boolean isCardTypeUpdate() {
        return usedCarType == null || !usedCarType.equals(newCarType);
    }

    /**
     * Same null-means-changed rule, applied to the road-license pair.
     */
    public boolean isRunRoadLicenseUpdate() {
        return usedRunRoadLicense == null || !usedRunRoadLicense.equals(newRunRoadLicense);
    }

    /**
     * True when either the plate check or the road-license check reports a change; a car-type
     * change alone leaves this false, and once the plate check is true the license check is not
     * evaluated.
     */
    public boolean isNeedUploadPhoto() {
        return isCarPlateUpdate() || isRunRoadLicenseUpdate();
    }

    /**
     * Unlike the per-field checks above, a null used value counts as unchanged and its pair is
     * skipped, so used phone null with new phone "x" still returns false if nothing else differs.
     * Pairs are tested in order (phone, city, plate, company, road license), and the first
     * difference returns true; ids, car type and pictures are not compared.
     */
    public boolean isUserInfoUpdate() {
        if (usedPhone != null && !usedPhone.equals(newPhone)) {
            return true;
        } else if (usedCity != null && !usedCity.equals(newCity)) {
            return true;
        } else if (usedCarPlate != null && !usedCarPlate.equals(newCarPlate)) {
            return true;
        } else if (usedCompany != null && !usedCompany.equals(newCompany)) {
            return true;
        } else if (usedRunRoadLicense != null && !usedRunRoadLicense.equals(newRunRoadLicense)) {
            return true;
        }
        // Reached only when no compared pair has a non-null used value that differs from its new
        // value.
        return false;
    }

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

    public int getUsedCityId() {
        return usedCityId;
    }

    public void setUsedCityId(int usedCityId) {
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

    public int getUsedCompanyId() {
        return usedCompanyId;
    }

    public void setUsedCompanyId(int usedCompanyId) {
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

    public String getUsedCarType() {
        return usedCarType;
    }

    public void setUsedCarType(String usedCarType) {
        this.usedCarType = usedCarType;
    }

    public String getUsedCarHeadPic() {
        return usedCarHeadPic;
    }

    public void setUsedCarHeadPic(String usedCarHeadPic) {
        this.usedCarHeadPic = usedCarHeadPic;
    }

    public String getUsedCarBodyPic() {
        return usedCarBodyPic;
    }

    public void setUsedCarBodyPic(String usedCarBodyPic) {
        this.usedCarBodyPic = usedCarBodyPic;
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

    public int getNewCityId() {
        return newCityId;
    }

    public void setNewCityId(int newCityId) {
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

    public int getNewCompanyId() {
        return newCompanyId;
    }

    public void setNewCompanyId(int newCompanyId) {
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

    public String getNewCarType() {
        return newCarType;
    }

    public void setNewCarType(String newCarType) {
        this.newCarType = newCarType;
    }

    public String getNewCarHeadPic() {
        return newCarHeadPic;
    }

    public void setNewCarHeadPic(String newCarHeadPic) {
        this.newCarHeadPic = newCarHeadPic;
    }

    public String getNewCarBodyPic() {
        return newCarBodyPic;
    }

    public void setNewCarBodyPic(String newCarBodyPic) {
        this.newCarBodyPic = newCarBodyPic;
    }

    public String getNewCarRunRoadPic() {
        return newCarRunRoadPic;
    }

    public void setNewCarRunRoadPic(String newCarRunRoadPic) {
        this.newCarRunRoadPic = newCarRunRoadPic;
    }
}
