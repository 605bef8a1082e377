package com.amap.location.support.bean.location;

/**
 * A fix answered by the network location service, with the address and extras of its answer.
 */
public class AmapLocationNetwork extends AmapLocation {
    /**
     * Every field starts at Java's default (null, 0 or false) and changes only through its setter;
     * nothing here checks or converts a value.
     */
    private String retype;
    private String rdesc;
    private String adcode;
    private String citycode;
    private String country;
    private String province;
    private String city;
    private String district;
    private String road;
    private String street;
    private String number;
    private String aoiname;
    private String poiname;
    private String desc;
    /**
     * False until setError(true) is called. It is set independently of the other fields, so a fix
     * can carry address fields and still be flagged.
     */
    private boolean error;
    private String poiid;
    /**
     * Defaults to 0, so a floor that was never set reads the same as floor 0.
     */
    private int floor;
    private String mainCell;
    private String semantics;
    /**
     * Kept as the text that was set; this class never parses it.
     */
    private String coord;
    /**
     * Defaults to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int serverError;
    /**
     * Defaults to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int scenarioConfidence;
    private String resubtype;
    private String controlType;

    public String getRetype() {
        return retype;
    }

    public void setRetype(String retype) {
        this.retype = retype;
    }

    public String getRdesc() {
        return rdesc;
    }

    public void setRdesc(String rdesc) {
        this.rdesc = rdesc;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAoiname() {
        return aoiname;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }

    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getMainCell() {
        return mainCell;
    }

    public void setMainCell(String mainCell) {
        this.mainCell = mainCell;
    }

    public String getSemantics() {
        return semantics;
    }

    public void setSemantics(String semantics) {
        this.semantics = semantics;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public int getServerError() {
        return serverError;
    }

    public void setServerError(int serverError) {
        this.serverError = serverError;
    }

    public int getScenarioConfidence() {
        return scenarioConfidence;
    }

    public void setScenarioConfidence(int scenarioConfidence) {
        this.scenarioConfidence = scenarioConfidence;
    }

    public String getResubtype() {
        return resubtype;
    }

    public void setResubtype(String resubtype) {
        this.resubtype = resubtype;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
}
