/*
 * Adds to ColInfo a comma-separated list of NMEA sentence types to collect, defaulting to GSV and
 * RMC.
 */
package unnamed;

/**
 * NMEA采集配置信息
 */
public class NmeaColInfo extends ColInfo {
    /**
     * 需要获取的nmea命令
     */
    public String nmeaSentences = "GSV,RMC";

    @Override
    public String toString() {
        return "NmeaColInfo{" +
                "type=" + type +
                ", size=" + size +
                ", nmea='" + nmeaSentences + '\'' +
                '}';
    }
}
