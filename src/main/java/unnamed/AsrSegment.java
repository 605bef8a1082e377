package unnamed;

/**
 * One recognised speech segment of a trip, as uploaded by SafetyAsrApi.uploadAsrSegment. A transfer
 * segment carries no order id, index or nonsupport type.
 */
public class AsrSegment {
    public String content;
    public int domainType;
    public String source;
    public String serviceType;
    public String standardSource;
    public int itinerarySign;
    /**
     * When true, orderId, segmentIndex and nonsupportType are left at their defaults.
     */
    public boolean transfer;
    public int orderType;
    public String orderId;
    public int segmentIndex;
    public int nonsupportType;
}
