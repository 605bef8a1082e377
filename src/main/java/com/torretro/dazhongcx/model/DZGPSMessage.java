/*
 * Builds a position report as a nested fastjson object with gps, device, client, driver and car
 * sections. The gps, car and driver holders exist from construction, while device and client stay
 * null until set. toJson needs device and client set: a missing one throws inside its try block,
 * which is logged and turns the result into null. reset() returns car and driver to values that
 * their serializers skip, so those optional keys drop out of the next report, while gps, device
 * and client are left as they were.
 */
package com.torretro.dazhongcx.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.LogTagUtils;

public class DZGPSMessage {

    /**
     * Created at construction so callers can fill the GPS section through getGps() without calling
     * a setter. After setGps(null), toJson returns null.
     */
    private GPSInfo gps = new GPSInfo();
    /**
     * Has no default instance. It must be set, for example with one built by DeviceInfo(String),
     * before toJson is called, or that call returns null.
     */
    private DeviceInfo device;
    private ClientInfo client;
    /**
     * A fresh DriverInfo holds 0 in its int fields and null in its strings. These differ from the
     * -1 and empty values that reset() writes, so a never-reset driver serialises differently; see
     * DriverInfo.toJsonObject.
     */
    private CarInfo car = new CarInfo();
    private DriverInfo driver = new DriverInfo();


    public CarInfo getCar() {
        return car;
    }

    public void setCar(CarInfo car) {
        this.car = car;
    }

    public DZGPSMessage.ClientInfo getClient() {
        return client;
    }

    public void setClient(DZGPSMessage.ClientInfo client) {
        this.client = client;
    }

    public DZGPSMessage.DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DZGPSMessage.DeviceInfo device) {
        this.device = device;
    }

    public DZGPSMessage.DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DZGPSMessage.DriverInfo driver) {
        this.driver = driver;
    }

    public DZGPSMessage.GPSInfo getGps() {
        return gps;
    }

    public void setGps(DZGPSMessage.GPSInfo gps) {
        this.gps = gps;
    }

    /**
     * Clears only car and driver. The GPS fix, device and client keep their values, so a report
     * built after reset still carries the last position.
     */
    public void reset() {
        car.reset();
        driver.reset();
    }

    /**
     * Puts gps, device and client under fixed keys on every successful call. Driver and car are
     * put only when their serializer returns a non-null object. Any exception, including one from
     * a null section, is caught, logged with its message and stack trace, and yields null, so
     * callers must check the result.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("gps", gps.toJsonObject());
            json.put("device", device.toJsonObject());
            json.put("client", client.toJsonObject());
            JSONObject driverJsonObject = driver.toJsonObject();
            if (driverJsonObject != null) {
                json.put("driver", driverJsonObject);
            }
            JSONObject carJsonObject = car.toJsonObject();
            if (carJsonObject != null) {
                json.put("car", carJsonObject);
            }
            // Only a short notice is written to the log on every call; the payload contents are
            // not.
            LogTagUtils.logInfo("DZGPSMessage", "upload data created");
            return json;
        } catch (Exception e) {
            LogTagUtils.logInfo("DZGPSMessage", "create gps message exception  :" + e.getMessage());
            e.printStackTrace();
        }
        // Reached only through the catch block; a successful build returns inside the try.
        return null;
    }

    /**
     * Latest position fix. Numeric values are double, float or long, while altitude, orientation
     * and speed are kept as strings and handed to the JSON unchanged, null included.
     */
    public static class GPSInfo {
        private float accuracy;
        private String altitude;
        private String city;
        private String cityCode;
        private long deviceTime;
        private double lat;
        private int locationType;
        private double lon;
        private String orientation;
        private String speed;

        /**
         * Copies all ten fields without filtering, unlike the driver and car serializers. An
         * unfilled fix yields lat and lon of 0.0 and deviceTime of 0 rather than missing keys.
         */
        JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            json.put("altitude", this.altitude);
            json.put("orientation", this.orientation);
            json.put("accuracy", this.accuracy);
            json.put("speed", this.speed);
            json.put("lon", this.lon);//经度
            json.put("lat", this.lat);//纬度
            json.put("locationType", this.locationType);//定位类型，1为gps，2为网络定位
            json.put("deviceTime", this.deviceTime);//设备当前时间
            json.put("cityCode", this.cityCode);
            json.put("city", this.city);
            return json;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public String getAltitude() {
            return altitude;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public long getDeviceTime() {
            return deviceTime;
        }

        public void setDeviceTime(long deviceTime) {
            this.deviceTime = deviceTime;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public int getLocationType() {
            return locationType;
        }

        public void setLocationType(int locationType) {
            this.locationType = locationType;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }
    }

    /**
     * The constructor's single argument is stored as imei, and toJsonObject writes it under the
     * key imei.
     */
    public static class DeviceInfo {
        public DeviceInfo(String deviceKey) {
            this.imei = deviceKey;
        }
        /**
         * imei : 1234567890
         */

        private String imei;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            json.put("imei", this.imei);
            return json;
        }
    }

    /**
     * The three constructor arguments map one to one onto the appid, os and ver keys that
     * toJsonObject writes.
     */
    public static class ClientInfo {
        public ClientInfo(String appid, String os, String ver) {
            this.appid = appid;
            this.os = os;
            this.ver = ver;
        }

        /**
         * appid : 1234567890
         * os : 1234567890
         * ver : 1234567890
         */

        private String appid;
        private String os;
        private String ver;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            json.put("appid", this.appid);
            json.put("os", this.os);
            json.put("ver", this.ver);
            return json;
        }
    }

    /**
     * After reset() carNo is empty and isMirror is true, so a reset car serialises as just
     * {"isMirror":true}.
     */
    public static class CarInfo {
        /**
         * carNo : 车牌号
         * isMirror : isMirror
         */

        private String carNo;
        private boolean isMirror;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public boolean getIsMirror() {
            return isMirror;
        }

        public void setIsMirror(boolean isMirror) {
            this.isMirror = isMirror;
        }


        void reset() {
            this.carNo = "";
            this.isMirror = true;
        }

        JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            // TextUtils.isEmpty is true for null or an empty string, so an unset or reset plate
            // number is left out rather than sent as empty.
            if (!TextUtils.isEmpty(this.carNo)) {
                json.put("carNo", this.carNo);
            }
            // isMirror has no absent value and is written on every call.
            json.put("isMirror", this.isMirror);
            if (json.size() > 0) {
                return json;
            }
            return null;
        }
    }


    /**
     * Each int field uses -1 to mean absent and each String uses empty. toJsonObject writes a key
     * only when its value is present, except businessAuthority.
     */
    public static class DriverInfo {
        /**
         * appPhone : appPhone
         * assignMode : 1235
         * assignModeType : 1235
         * businessType : businessType
         * cityCode : cityCode
         * driverId : 1234
         * driverNumber : driverNumber
         * hsjPhone : hsjPhone
         * productType : productType
         * taxiWorkType : taxiWorkType
         * businessAuthority : businessAuthority
         * taximeterStatus : taximeterStatus
         */

        private String appPhone;
        private int taximeterStatus;
        private int assignMode;
        private int assignModeType;
        private String businessType;
        private String cityCode;
        private int driverId;
        private String driverNumber;
        private String hsjPhone;
        private String productType;
        private int taxiWorkType;
        private int businessAuthority;

        /**
         * After reset, toJsonObject produces only {"businessAuthority":-1}, because that key is
         * the one written without a check.
         */
        void reset() {
            this.appPhone = "";
            this.assignMode = -1;
            this.assignModeType = -1;
            this.businessType = "";
            this.cityCode = "";
            this.driverId = -1;
            this.driverNumber = "";
            this.hsjPhone = "";
            this.productType = "";
            this.taxiWorkType = -1;
            this.taximeterStatus = -1;
            this.businessAuthority = -1;
        }

        /**
         * Filters each field by its absent value. Strings go through TextUtils.isEmpty, which
         * rejects null or empty. Ints must be >= 0, so 0 counts as present. Example: a never-reset
         * instance has every int at 0, so it sends taximeterStatus, assignMode, assignModeType,
         * driverId and taxiWorkType as 0. After reset() the same five keys are left out.
         */
        JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(this.appPhone)) {
                json.put("appPhone", this.appPhone);
            }
            // A status of 0 is sent; only negative values are dropped.
            if (this.taximeterStatus >= 0) {
                json.put("taximeterStatus", this.taximeterStatus);
            }

            if (this.assignMode >= 0) {
                json.put("assignMode", this.assignMode);
            }
            if (this.assignModeType >= 0) {
                json.put("assignModeType", this.assignModeType);
            }
            if (!TextUtils.isEmpty(this.businessType)) {
                json.put("businessType", this.businessType);
            }
            if (!TextUtils.isEmpty(this.cityCode)) {
                json.put("cityCode", this.cityCode);
            }
            if (this.driverId >= 0) {
                json.put("driverId", this.driverId);
            }
            if (!TextUtils.isEmpty(this.driverNumber)) {
                json.put("driverNumber", this.driverNumber);
            }
            if (!TextUtils.isEmpty(this.hsjPhone)) {
                json.put("hsjPhone", this.hsjPhone);
            }
            if (!TextUtils.isEmpty(this.productType)) {
                json.put("productType", this.productType);
            }
            if (this.taxiWorkType >= 0) {
                json.put("taxiWorkType", this.taxiWorkType);
            }

            // Written without a check, so a -1 from reset is sent as is.
            json.put("businessAuthority", this.businessAuthority);

            if (json.size() > 0) {
                return json;
            }
            return null;
        }

        public int getBusinessAuthority() {
            return businessAuthority;
        }

        public void setBusinessAuthority(int businessAuthority) {
            this.businessAuthority = businessAuthority;
        }

        public int getTaximeterStatus() {
            return taximeterStatus;
        }

        public void setTaximeterStatus(int taximeterStatus) {
            this.taximeterStatus = taximeterStatus;
        }

        public String getAppPhone() {
            return appPhone;
        }

        public void setAppPhone(String appPhone) {
            this.appPhone = appPhone;
        }

        public int getAssignMode() {
            return assignMode;
        }

        public void setAssignMode(int assignMode) {
            this.assignMode = assignMode;
        }

        public int getAssignModeType() {
            return assignModeType;
        }

        public void setAssignModeType(int assignModeType) {
            this.assignModeType = assignModeType;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public String getDriverNumber() {
            return driverNumber;
        }

        public void setDriverNumber(String driverNumber) {
            this.driverNumber = driverNumber;
        }

        public String getHsjPhone() {
            return hsjPhone;
        }

        public void setHsjPhone(String hsjPhone) {
            this.hsjPhone = hsjPhone;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public int getTaxiWorkType() {
            return taxiWorkType;
        }

        public void setTaxiWorkType(int taxiWorkType) {
            this.taxiWorkType = taxiWorkType;
        }
    }
}
