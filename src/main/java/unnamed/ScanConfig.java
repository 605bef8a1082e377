package unnamed;

/** How a QR scan behaves: beep and vibration on a result, album button, several codes at once, mask. */
public class ScanConfig {
    public boolean playBeep;
    public boolean vibrate;
    public boolean showAlbum;
    public boolean multiCodeEnabled;
    /**
     * This is the only option on by default; the others start false.
     */
    public boolean maskVisible = true;

    public boolean isMaskVisible() {
        return maskVisible;
    }

    public static class ScanConfigBuilder {
        private final ScanConfig config = new ScanConfig();

        public ScanConfigBuilder setPlayBeep(boolean playBeep) {
            config.playBeep = playBeep;
            return this;
        }

        public ScanConfigBuilder setVibrate(boolean vibrate) {
            config.vibrate = vibrate;
            return this;
        }

        public ScanConfigBuilder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public ScanConfigBuilder setMultiCodeEnabled(boolean multiCodeEnabled) {
            config.multiCodeEnabled = multiCodeEnabled;
            return this;
        }

        /**
         * build returns the same instance every time, so setters called after build change configs
         * already handed out.
         */
        public ScanConfig build() {
            return config;
        }
    }
}
