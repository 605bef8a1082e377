package unnamed;

/**
 * The app's ids on the vendor push channels (Xiaomi, Meizu, Oppo) that registerVendorChannels
 * hands to each channel.
 */
public class PushConfig {
    /**
     * Each channel takes a pair of values: the first two channels an id and a key, the third a key
     * and a secret.
     */
    private final String xiaomiAppId;
    private final String xiaomiAppKey;
    private final String meizuAppId;
    private final String meizuAppKey;
    private final String oppoAppKey;
    private final String oppoAppSecret;

    /**
     * Values are stored unchecked, and the getters return exactly what was passed, including null.
     */
    public PushConfig(String xiaomiAppId, String xiaomiAppKey, String meizuAppId, String meizuAppKey,
                      String oppoAppKey, String oppoAppSecret) {
        this.xiaomiAppId = xiaomiAppId;
        this.xiaomiAppKey = xiaomiAppKey;
        this.meizuAppId = meizuAppId;
        this.meizuAppKey = meizuAppKey;
        this.oppoAppKey = oppoAppKey;
        this.oppoAppSecret = oppoAppSecret;
    }

    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public String getMeizuAppId() {
        return meizuAppId;
    }

    public String getMeizuAppKey() {
        return meizuAppKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }
}
