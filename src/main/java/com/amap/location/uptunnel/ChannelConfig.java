package com.amap.location.uptunnel;

/**
 * Which channels the tunnel runs, and for each where and how often it uploads. A null item
 * leaves that channel out.
 */
public class ChannelConfig {
    /**
     * Address of the upload server; each channel posts to it with its channel id appended.
     */
    public static String serverUrl = "http://127.0.0.1:8091/uptunnel";

    /**
     * A plain new ChannelConfig leaves all items null. EventChannel reads its item's fields
     * without a null check, so a channel must not be started with a null item.
     */
    public Item countConfig;
    public Item blockConfig;
    public Item dataConfig;
    public Item logConfig;
    public Item keyConfig;

    /**
     * Defaults are 20 rows, a 60 000 ms (one minute) period and a 10 000 ms timeout. defaults()
     * gives each channel its own Item, so changing one leaves the others alone.
     */
    public static class Item {
        /** rows that trigger an upload at once */
        public int maxCount = 20;
        /** period of the timed upload, ms */
        public long uploadIntervalMs = 60 * 1000;
        /** request timeout, ms */
        public int timeoutMs = 10 * 1000;
    }

    /**
     * All five channels with the default limits.
     */
    public static ChannelConfig defaults() {
        ChannelConfig config = new ChannelConfig();
        config.countConfig = new Item();
        config.blockConfig = new Item();
        config.dataConfig = new Item();
        config.logConfig = new Item();
        config.keyConfig = new Item();
        return config;
    }
}
