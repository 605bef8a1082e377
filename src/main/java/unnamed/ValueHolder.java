/*
 * Pairs a value with a flag recording whether the value is valid.
 */
package unnamed;

/**
 * 包装Value的类
 */
public class ValueHolder<T> {
    public T value;
    public boolean valid;
}
