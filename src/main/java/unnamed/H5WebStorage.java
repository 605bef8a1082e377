package unnamed;

/** One value an H5 page stored under a key. */
public class H5WebStorage {
    /**
     * id is a boxed Long and may be null.
     */
    public Long id;
    public String key;
    public String value;
}
