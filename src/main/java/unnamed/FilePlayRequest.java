package unnamed;

/** Plays one file. */
public class FilePlayRequest extends PlayRequest {
    public FilePlayRequest(short ownerId, String path) {
        super(ownerId);
        // Adds the path to the filePaths list that PlayRequest keeps.
        filePaths.add(path);
    }
}
