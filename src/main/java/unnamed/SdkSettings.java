package unnamed;

/** The security SDK's run settings, given by the app (ComponentHolder's scheduler); none is read yet. */
public interface SdkSettings {
}
