package unnamed;

/** The security SDK's settings the app gives it (ComponentHolder's parser): the current city. */
public interface SdkConfig {
    String getCityCode();
}
