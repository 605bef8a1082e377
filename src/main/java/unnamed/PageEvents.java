package unnamed;

/** A page as the page hooks (PageHooks) see it. */
public interface PageEvents {
}
