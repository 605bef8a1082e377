package unnamed;

/** The host's side of a Megvii liveness start (ConfigFlags.enabled): the page language and the media source. */
public interface LivenessCallback {
    /**
     * The language the liveness pages show, as the host gives it.
     */
    String getLanguage();

    String getMediaSourcePath();
}
