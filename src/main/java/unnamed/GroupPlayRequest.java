package unnamed;

/** Plays several files, or speaks several texts, one after another. */
public class GroupPlayRequest extends PlayRequest {
    public GroupPlayRequest(short ownerId) {
        super(ownerId);
    }

    /**
     * Paths and texts go to separate lists.
     */
    public void addFilePath(String path) {
        filePaths.add(path);
    }

    public void addText(String text) {
        texts.add(text);
    }
}
