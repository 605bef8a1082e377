/*
 * Holds seven collaborator components in public fields. Builder collects them with chained
 * setters, and build copies each one into a new holder through the static setters. Nothing is
 * checked: any component not given to the builder stays null in the holder, and the getters return
 * the fields as they are.
 */
package unnamed;

public class ComponentHolder {
    public NamedItem loader;
    public SdkConfig parser;
    public Initializer cache;
    public SecurityLogger listener;
    public AsrService decoder;
    public SdkSettings scheduler;
    public Downloader2 renderer;

    public SdkConfig getParser() {
        return parser;
    }

    public NamedItem getLoader() {
        return loader;
    }
    /**
     * Each static setter assigns one field on the given holder and returns the assigned value;
     * build ignores that return value.
     */
    public static NamedItem setLoader(ComponentHolder newOne, NamedItem loader) {
        newOne.loader = loader;
        return loader;
    }

    public static SdkConfig setParser(ComponentHolder newOne, SdkConfig parser) {
        newOne.parser = parser;
        return parser;
    }

    public static Initializer setCache(ComponentHolder newOne, Initializer cache) {
        newOne.cache = cache;
        return cache;
    }

    public static SecurityLogger setListener(ComponentHolder newOne, SecurityLogger listener) {
        newOne.listener = listener;
        return listener;
    }

    public static AsrService setDecoder(ComponentHolder newOne, AsrService decoder) {
        newOne.decoder = decoder;
        return decoder;
    }

    public static SdkSettings setScheduler(ComponentHolder newOne, SdkSettings scheduler) {
        newOne.scheduler = scheduler;
        return scheduler;
    }

    public static Downloader2 setRenderer(ComponentHolder newOne, Downloader2 renderer) {
        newOne.renderer = renderer;
        return renderer;
    }

    public Initializer getCache() {
        return cache;
    }

    public SecurityLogger getListener() {
        return listener;
    }

    public AsrService getDecoder() {
        return decoder;
    }

    public SdkSettings getScheduler() {
        return scheduler;
    }

    public Downloader2 getRenderer() {
        return renderer;
    }

    /**
     * Each setter returns this for chaining, and calling a setter twice keeps the last value.
     * Repeated build calls each make a new holder that shares the same component references.
     */
    public static class Builder {
        public SdkConfig parser;
        public Initializer cache;
        public SecurityLogger listener;
        public AsrService decoder;
        public SdkSettings scheduler;
        public Downloader2 renderer;
        public NamedItem loader;

        public Builder setParser(SdkConfig parser) {
            this.parser = parser;
            return this;
        }

        public Builder setCache(Initializer cache) {
            this.cache = cache;
            return this;
        }

        public Builder setListener(SecurityLogger listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDecoder(AsrService decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setScheduler(SdkSettings scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Builder setRenderer(Downloader2 renderer) {
            this.renderer = renderer;
            return this;
        }

        public Builder setLoader(NamedItem loader) {
            this.loader = loader;
            return this;
        }

        /**
         * The assignment order here differs from the field order, but each setter touches only its
         * own field, so the order has no effect.
         */
        public ComponentHolder build() {
            final ComponentHolder newOne = new ComponentHolder();
            ComponentHolder.setListener(newOne, listener);
            ComponentHolder.setLoader(newOne, loader);
            ComponentHolder.setParser(newOne, parser);
            ComponentHolder.setRenderer(newOne, renderer);
            ComponentHolder.setScheduler(newOne, scheduler);
            ComponentHolder.setDecoder(newOne, decoder);
            ComponentHolder.setCache(newOne, cache);
            return newOne;
        }
    }
}
