/*
 * Abstract predicate deciding whether a given IntentUri is accepted.
 */
package unnamed;

/**
 * 路由过滤器
 */
public abstract class RouteFilter {
    public abstract boolean accept(IntentUri intentUri);
}
