package unnamed;

import java.util.Map;

/**
 * Declares conversions on opaque objects: wrap and unwrap, map views, combining two values, an
 * emptiness test and descriptor lookup.
 */
public interface ObjectConverter {
    Object wrap(Object obj);

    Object unwrap(Object obj);

    Map<?, ?> toMap(Object obj);

    Map<?, ?> toReverseMap(Object obj);

    Object combine(Object obj, Object obj2);

    boolean isEmpty(Object obj);

    MapEntry.Node<?, ?> toDescriptor(Object obj);
}
