package com.autonavi.aps.protocol.aps.response.model.vo.fields;

import java.util.List;

/**
 * Where an answered position is: codes, names and address parts.
 */
public class DetailInfo {
    /**
     * Every field defaults to 0 or null, and no field is derived from another.
     */
    private int code;
    private int type;
    private String category;
    private String tag;
    private int height;
    private String zone;
    private int flag;
    private String tip;
    private String name;
    private int level;
    private ExtraInfo extraInfo;
    /**
     * items and pois are null, not empty, until set, so check before iterating.
     */
    private List<DetailItem> items;
    /**
     * adcode and citycode are Strings, so a code with leading zeros keeps them.
     */
    private String adcode;
    private String citycode;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * RoadInfo and Poi are the nested types below, not Semantics.Poi, which has more fields.
     */
    private RoadInfo roadInfo;
    private String street;
    private String number;
    private String aoiname;
    private List<Poi> pois;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<DetailItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, and the getter hands back that same list. Changes on either
     * side are shared.
     */
    public void setItems(List<DetailItem> items) {
        this.items = items;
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

    public RoadInfo getRoadInfo() {
        return roadInfo;
    }

    public void setRoadInfo(RoadInfo roadInfo) {
        this.roadInfo = roadInfo;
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

    public List<Poi> getPois() {
        return pois;
    }

    /**
     * Same as setItems: the list is shared, not copied.
     */
    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The road at the position.
     */
    public static class RoadInfo {
        /**
         * The road carries only a name. Its position is not held here.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A place at the position.
     */
    public static class Poi {
        /**
         * Only the name is held. Ids and positions are in Semantics.BasePoi.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
