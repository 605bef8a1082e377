package unnamed;

/**
 * Update settings. cacheTimeout defaults to 60 * 60 * 1000 = 3,600,000 ms, and that product fits
 * in int.
 */
public class AjxUpdateConfig {
    public boolean enabled = true;

    /**
     * 毫秒，默认1小时
     */
    public long cacheTimeout = 60 * 60 * 1000;

    /** Check the bundles' files completely after an update ("completeCheck" 1 in the cloud config). */
    public boolean completeCheck;
}
