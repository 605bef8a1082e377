package unnamed;

/** The push service (PushServiceRegistrar registers it) (members come with the callers that the build brings in). */
public interface IPushService {
}
