/*
 * Contract for producing MessageInfo per class, together with a check of which classes are
 * supported.
 */
package unnamed;

public interface MessageInfoFactory {
    MessageInfo messageInfoFor(Class<?> cls);

    boolean isSupported(Class<?> clazz);
}
