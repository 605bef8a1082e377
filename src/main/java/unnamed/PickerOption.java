package unnamed;

/** Where the recorder saves: public (gallery) or not, the FileProvider authority, the folder. */
public class PickerOption {
    /**
     * Final fields: an option can't change after it is made.
     */
    public final boolean isPublic;
    public final String authority;
    public final String path;

    public PickerOption(boolean isPublic, String authority, String path) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.path = path;
    }
}
