package unnamed;

/** The app's key-value stores for pages (see SpWrapperFactory). */
public class SpWrapperFactoryImpl implements SpWrapperFactory {
}
