package unnamed;

/** The share service (ShareServiceRegistrar registers it) (members come with the callers that the build brings in). */
public interface SecurityService {
}
