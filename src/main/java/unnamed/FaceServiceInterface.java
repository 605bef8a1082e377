package unnamed;

/** The face-check service (FaceServiceRegistrar registers it) (members come with the callers that the build brings in). */
public interface FaceServiceInterface {
}
