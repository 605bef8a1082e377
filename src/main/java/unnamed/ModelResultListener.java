package unnamed;

/**
 * Gets each event the security-defence tasks found: its code, result JSON, attachment and data id.
 */
public interface ModelResultListener {
    void onResult(int modelId, String info, String dataId, String srcDataId);
}
