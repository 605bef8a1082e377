/*
 * Three yes-or-no tests applied to a cancellable item.
 */
package unnamed;

public interface RequestFilter {
    public boolean rejects(Cancellable item);

    public boolean accepts(Cancellable item);

    public boolean isEligible(Cancellable item);
}
