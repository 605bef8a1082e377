/*
 * Holds two converter singletons created at class load: a full one built by reflection from a
 * class name and a lite one constructed directly.
 */
package unnamed;

public final class SchemaHolder {
    public static final ObjectConverter FULL_SCHEMA = loadFullSchema();
    public static final ObjectConverter LITE_SCHEMA = new LiteObjectConverterImpl();

    public static ObjectConverter getFullSchema() {
        return FULL_SCHEMA;
    }

    public static ObjectConverter getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static ObjectConverter loadFullSchema() {
        try {
            return (ObjectConverter) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
