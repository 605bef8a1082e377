/*
 * A protocol buffers lite message: the runtime calls dynamicMethod to create instances and
 * builders, get schema info, the default instance and the parser. The constructor sets the list,
 * strings and byte data to empty values, so a fresh instance returns no nulls from its getters.
 * The static block registers DEFAULT_INSTANCE with the runtime so that instance can be found by
 * class; Builder starts from that same instance.
 */
package unnamed;

public final class TileRequest extends GeneratedMessageLite<TileRequest, TileRequest.Builder> implements MessageLiteOrBuilder {
    public static volatile Parser<TileRequest> PARSER;
    public static final TileRequest DEFAULT_INSTANCE = new TileRequest();
    public ByteString byteData_;
    public boolean notModified_;
    public String linkId_;
    public String modelName_;
    public long version_;
    public Internal.ProtobufList<String> yawRejectIdList_;

    public TileRequest() {
        this.yawRejectIdList_ = emptyProtobufList();
        this.linkId_ = "";
        this.modelName_ = "";
        this.byteData_ = ByteString.EMPTY;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TileRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The runtime matches these names to fields by position together with the info
                // string, so the order must not change.
                Object[] objects = {"linkId_", "adcode_", "tileId_", "notModified_", "version_", "yawRejectIdList_", "fileModel_", "textModel_", "modelName_", "byteData_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field: the local copy is checked, then
                // checked again under the class lock, so only one parser is created and others see
                // it fully built.
                Parser<TileRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (TileRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance reports itself as initialized (1), and the matching set call does
                // nothing and returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TileRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TileRequest.getDefaultInstance());
        }
    }

    public final long getVersion() {
        return this.version_;
    }

    public final boolean getNotModified() {
        return this.notModified_;
    }

    public final String getLinkId() {
        return this.linkId_;
    }

    public final String getModelName() {
        return this.modelName_;
    }

    public final ByteString getByteData() {
        return this.byteData_;
    }

    public static TileRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs when the class loads, after DEFAULT_INSTANCE is assigned, because static
        // initializers run in source order.
        GeneratedMessageLite.registerDefaultInstance(TileRequest.class, DEFAULT_INSTANCE);
    }
}
