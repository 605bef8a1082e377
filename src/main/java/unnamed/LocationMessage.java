/*
 * A lite message that describes two fields, longitude_ and latitude_, by name and routes all of
 * its behaviour through dynamicMethod. Callers pass a MethodToInvoke to get a new instance, a
 * builder, the field layout, the default instance or the parser. The default instance is created
 * and registered while the class loads, so it exists before any of these requests can be served.
 */
package unnamed;

public final class LocationMessage extends GeneratedMessageLite<LocationMessage, LocationMessage.Builder> implements MessageLiteOrBuilder {
    public static volatile Parser<LocationMessage> PARSER;
    public static final LocationMessage DEFAULT_INSTANCE;

    static {
        LocationMessage locationMessage = new LocationMessage();
        DEFAULT_INSTANCE = locationMessage;
        // Registers the very object stored in DEFAULT_INSTANCE, so a lookup by class and the
        // static field give the same instance.
        GeneratedMessageLite.registerDefaultInstance(LocationMessage.class, locationMessage);
    }

    public static LocationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LocationMessage();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // Field names handed to newMessageInfo, longitude_ first and then latitude_.
                Object[] objArr = {"longitude_", "latitude_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile PARSER is read once without the lock and
                // again under it, so concurrent first calls end up sharing a single parser.
                Parser<LocationMessage> messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (LocationMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessageLite.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as already initialized, and the matching set request below
                // stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LocationMessage, Builder> implements MessageLiteOrBuilder {
        /**
         * builderParams is ignored; both constructors start the builder from the default instance.
         */
        public Builder(BuilderParams builderParams) {
            this();
        }

        public Builder() {
            super(LocationMessage.getDefaultInstance());
        }
    }
}
