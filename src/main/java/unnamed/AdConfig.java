package unnamed;

import java.util.List;

/**
 * One launch event (splash ad) as the server sends it and AdCacheManager.parseAdData reads it:
 * its type (1 image, 2 video, 3 countdown splash), time window, channel and the pages it shows.
 */
public class AdConfig {
    public int adType;
    /**
     * Start and end of the window are kept as the server's strings, so any comparison needs them
     * parsed first.
     */
    public String startTime;
    public String endTime;
    public long operationId;
    public String channelId;
    public int channel;
    public int sort;
    public int limitedByPersonalization;
    public int showTime;
    public int advertisingLabel;
    public List<AdItem> adItems;
}
