package unnamed;

public class AjxUpdateConfig {
    public boolean enabled = true;

    /**
     * 毫秒，默认1小时
     */
    public long cacheTimeout = 60 * 60 * 1000;
}
