package unnamed;

/**
 * A plain HTTP request sent by HttpClient (GET without a body, POST with one).
 */
public abstract class HttpRequest extends AbstractNetRequest {
}
