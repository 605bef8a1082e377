package unnamed;

import org.json.JSONObject;

/**
 * The page's audio record sequence (ajx.croSequence onAudioRecordSequenceInfo, JSON): the order and
 * call being recorded and how many segments it has so far. Fields the sequence lacks stay at their
 * defaults.
 */
public class AudioRecordSequenceInfo {
    public String orderId;
    public String callId;
    public int callType;
    public String ja;
    public String jh;
    /**
     * -1 means no channel, both by default and when the JSON lacks the key.
     */
    public int channel = -1;
    public String calleeInfo;
    public String callerInfo;
    public int segmentCount;

    public static AudioRecordSequenceInfo create(String content) {
        AudioRecordSequenceInfo info = new AudioRecordSequenceInfo();
        try {
            JSONObject json = new JSONObject(content);
            // A null default leaves the field null when the key is missing.
            info.orderId = json.optString("orderId", null);
            info.callId = json.optString("callId", null);
            info.callType = json.optInt("callType");
            info.ja = json.optString("ja", null);
            info.jh = json.optString("jh", null);
            info.channel = json.optInt("channel", -1);
            info.calleeInfo = json.optString("calleeInfo", null);
            info.callerInfo = json.optString("callerInfo", null);
            info.segmentCount = json.optInt("segmentCount");
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return info;
    }
}
