package unnamed;

/** One header line of an HTTP message: the items of a {@link HeaderGroup}. */
public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // Renders as "name: value"; a null part shows as "null".
        return name + ": " + value;
    }
}
