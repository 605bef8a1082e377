/*
 * Parses a traffic restriction JSON payload in one pass into a tree of cities, each holding rules,
 * each holding daily time periods. TrafficRestrictionManager builds it from a fresh server reply
 * or from the copy cached in shared preferences, then walks getCities to test a location. Missing
 * or non-object parts are skipped rather than failing, so only a top-level string that is not a
 * JSON object throws.
 */
package com.amap.sctx.driver.trafficrestriction;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficRestrictionInfo {

    private final String rawJson;

    /**
     * TrafficRestrictionManager multiplies this by 1000 and compares it with the current epoch
     * milliseconds. The cached payload is reused only while that product is not smaller than the
     * current time.
     */
    private final int dataValidityTime;  //数据有效时限，单位second

    /**
     * Stored as sent; nothing checks it against the size of cities.
     */
    private final int cityNums;  //数据包含城市个数

    private final List<City> cities = new ArrayList<>(); //详细的城市交通管制信息


    public TrafficRestrictionInfo(String json) throws JSONException {
        rawJson = json;
        // The only step here that throws: a string that is not a JSON object raises JSONException,
        // which callers handle.
        JSONObject obj = new JSONObject(json);
        dataValidityTime = obj.optInt("dataValidityTime");
        cityNums = obj.optInt("cityNums");
        // optJSONArray gives null when citys is missing or not an array, which leaves cities
        // empty.
        JSONArray citysObj = obj.optJSONArray("citys");
        if (citysObj != null) {
            for (int i = 0; i < citysObj.length(); i++) {
                // Non-object entries read as null and are skipped, so the list can be shorter than
                // cityNums.
                JSONObject cityObj = citysObj.optJSONObject(i);
                if (cityObj != null) {
                    City city = new City();
                    // Missing numbers read as 0 and missing strings as empty text, following the
                    // optInt and optString defaults.
                    city.setCityCode(cityObj.optInt("cityCode"));
                    city.setRuleNums(cityObj.optInt("ruleNums"));
                    city.setCityName(cityObj.optString("cityName"));
                    city.setPinyin(cityObj.optString("pinyin"));
                    city.setTitle(cityObj.optString("title"));
                    JSONArray rulesObj = cityObj.optJSONArray("rules");
                    if (rulesObj != null) {
                        for (int j = 0; j < rulesObj.length(); j++) {
                            JSONObject ruleObj = rulesObj.optJSONObject(j);
                            if (ruleObj != null) {
                                Rule rule = new Rule();
                                rule.setRuleId(ruleObj.optInt("ruleId"));
                                rule.setTime(ruleObj.optString("time"));
                                rule.setSummary(ruleObj.optString("summary"));
                                rule.setDesc(ruleObj.optString("desc"));
                                rule.setOtherDesc(ruleObj.optString("otherDesc"));
                                rule.setCenterPoint(ruleObj.optString("centerPoint"));
                                String linePointsStr = ruleObj.optString("linePoints");
                                if (!TextUtils.isEmpty(linePointsStr)) {
                                    // Splits on a literal pipe, escaped because split takes a
                                    // regular expression, so "p1|p2" gives two entries. An empty
                                    // or missing value leaves the array null, which
                                    // checkRestriction treats as no lines.
                                    rule.setLinePoints(linePointsStr.split("\\|"));
                                }
                                String areaPointsStr = ruleObj.optString("areaPoints");
                                if (!TextUtils.isEmpty(areaPointsStr)) {
                                    // Each area entry is later decoded by BytesUtils.parseLatLngs
                                    // into one polygon for the area test.
                                    rule.setAreaPoints(areaPointsStr.split("\\|"));
                                }
                                JSONArray timePeriodsObj = ruleObj.optJSONArray("timeperiod");
                                if (timePeriodsObj != null) {
                                    for (int k = 0; k < timePeriodsObj.length(); k++) {
                                        JSONObject timePeriodObj = timePeriodsObj.optJSONObject(k);
                                        if (timePeriodObj != null) {
                                            TimePeriod timePeriod = new TimePeriod();
                                            timePeriod.setStart(timePeriodObj.optInt("start"));
                                            timePeriod.setEnd(timePeriodObj.optInt("end"));
                                            // Periods are appended in reply order, and
                                            // checkRestriction treats each as an inclusive range
                                            // of seconds of the day.
                                            rule.getTimePeriods().add(timePeriod);
                                        }
                                    }
                                }
                                city.getRules().add(rule);
                            }
                        }
                    }
                    cities.add(city);
                }
            }
        }
    }

    public int getDataValidityTime() {
        return dataValidityTime;
    }

    @Override
    public String toString() {
        return "TrafficRestrictionInfo{" + "dataValidityTime=" + dataValidityTime +
                ", cityNums=" + cityNums +
                ", citys=" + cities + '}';
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this object.
     */
    public List<City> getCities() {
        return cities;
    }


    public static class City {
        private int cityCode;   //城市编码
        private int ruleNums;   //限行规则数
        private String cityName;    //城市名
        private String pinyin;      //城市拼音
        private String title;       //城市描述名称
        private final List<Rule> rules = new ArrayList<>();

        @Override
        public String toString() {
            return "City{" + "cityCode=" + cityCode +
                    ", ruleNums=" + ruleNums +
                    ", cityName='" + cityName + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", title='" + title + '\'' +
                    ", rules=" + rules + '}';
        }

        /**
         * Each setter returns the value it stores, as an assignment expression does; the parser
         * ignores the result.
         */
        public int setCityCode(int i) {
            return cityCode = i;
        }

        public int setRuleNums(int i) {
            return ruleNums = i;
        }

        public String setCityName(String s) {
            return cityName = s;
        }

        public String setPinyin(String s) {
            return pinyin = s;
        }

        public String setTitle(String s) {
            return title = s;
        }

        public List<Rule> getRules() {
            return rules;
        }
    }


    public static class Rule {
        private int ruleId;     //限行规则id
        private String time;
        private String summary;
        private String desc;        //详细限行信息
        private String otherDesc;   //其他描述
        private String centerPoint; //区域中心点经纬度
        private String[] linePoints;    //限行直线的坐标点
        private String[] areaPoints;    //限行区域坐标
        /**
         * An empty list means the rule never matches, since checkRestriction tests a location only
         * inside a period.
         */
        private final ArrayList<TimePeriod> timePeriods = new ArrayList<>();    //限行时间段
        public int setRuleId(int i) {
            return ruleId = i;
        }
        public String setTime(String s) {
            return time = s;
        }
        public String setSummary(String s) {
            return summary = s;
        }
        public String setDesc(String s) {
            return desc = s;
        }
        public String setOtherDesc(String s) {
            return otherDesc = s;
        }
        public String setCenterPoint(String s) {
            return centerPoint = s;
        }
        public String[] setLinePoints(String[] s) {
            return linePoints = s;
        }
        public String[] setAreaPoints(String[] s) {
            return areaPoints = s;
        }
        @Override
        public String toString() {
            return "Rule{" + "ruleId=" + ruleId +
                    ", time='" + time + '\'' +
                    ", timeperiod=" + timePeriods +
                    ", summary='" + summary + '\'' +
                    ", desc='" + desc + '\'' +
                    ", otherDesc='" + otherDesc + '\'' +
                    '}';
        }
        public String[] getLinePoints() {
            return linePoints;
        }
        public String[] getAreaPoints() {
            return areaPoints;
        }
        public ArrayList<TimePeriod> getTimePeriods() {
            return timePeriods;
        }
    }

    public static class TimePeriod {
        /**
         * Example: 7:00 is 7*3600 = 25200 and 20:00 is 72000.
         */
        private int start;  //限行当天开始时间对应一天内的秒数
        private int end;    //限行当天结束时间对应一天内的秒数
        public int setStart(int i) {
            return start = i;
        }
        public int setEnd(int i) {
            return end = i;
        }
        @Override
        public String toString() {
            return "TimePeriod{" + "start=" + start +
                    ", end=" + end + '}';
        }
        public int getEnd() {
            return end;
        }
        public int getStart() {
            return start;
        }
    }

}
