package unnamed;

/** A request with nothing to play, of no owner. */
public class BasicPlayRequest extends PlayRequest {
    public BasicPlayRequest() {
        // The cast to short picks PlayRequest's short constructor.
        super((short) 0);
    }
}
