/*
 * Holds the settings for uploading GPS points as plain integer fields and converts them for
 * callers: 1/0 flags become booleans and second-based durations become milliseconds.
 */
package unnamed;

public class LocationUploadConfig {
    // 是否上传gps数据, 1: 上传, 0: 不上传
    public int on;
    // gps精度
    public int precisionNum;
    // 上传gps点的时长间隔，单位秒
    public int timeInterval;
    // 上传gps的时长范围，单位秒
    public int timeHorizon;
    // 上传gps点的个数
    public int locationNums;
    // 是否忽略相同位置的点上传，1: 忽略, 0: 不忽略
    public int ignoreSame;

    public int getLocationNums() {
        return locationNums;
    }

    public int getPrecisionNum() {
        return precisionNum;
    }

    /**
     * Seconds to milliseconds, e.g. 60 becomes 60000.
     */
    public int getTimeHorizonMillis() {
        return timeHorizon * 1000;
    }

    public int getTimeIntervalMillis() {
        return timeInterval * 1000;
    }

    /**
     * Only exactly 1 means true; 0 and any other value mean false.
     */
    public boolean isIgnoreSame() {
        return ignoreSame == 1;
    }

    /**
     * Only exactly 1 enables uploading; any other value disables it.
     */
    public boolean isOn() {
        return on == 1;
    }

    public void setLocationNums(int locationNums) {
        this.locationNums = locationNums;
    }

    @Override
    public String toString() {
        return "LocationUploadConfig{" +
                "isOn=" + on +
                ", precisionNum=" + precisionNum +
                ", timeInterval=" + timeInterval +
                ", timeHorizon=" + timeHorizon +
                ", locationNums=" + locationNums +
                ", ignoreSame=" + ignoreSame +
                '}';
    }
}
