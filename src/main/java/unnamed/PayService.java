package unnamed;

/** The payment service (PayServiceRegistry registers it) (members come with the callers that the build brings in). */
public interface PayService {
}
