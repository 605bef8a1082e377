package unnamed;

/** A command handed to the record engine through the service; known by its id. */
public class RecordCommand extends RecordTaskInfo {
}
