package unnamed;

/** Where a share request comes from (ShareDispatcher, ShareReporter); also known to callers as ShareFrom. */
public enum ShareSource {
    FROM_AJX,
    FROM_H5
}
