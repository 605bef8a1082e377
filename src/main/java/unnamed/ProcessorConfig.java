package unnamed;

/**
 * One processor of a security-defence task: its name and its config JSON (with its model's files).
 */
public class ProcessorConfig {
    /**
     * config is kept as the JSON text given and is not parsed here.
     */
    public final String name;
    public final String config;

    public ProcessorConfig(String name, String config) {
        this.name = name;
        this.config = config;
    }
}
