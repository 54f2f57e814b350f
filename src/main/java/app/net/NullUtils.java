/*
 * Small null checks: defaultIfNull returns its first argument unless it is null, and isEmpty
 * treats a null list like an empty one.
 */
package app.net;

import java.util.List;

public class NullUtils {

    public static <T, V extends T> T defaultIfNull(final T object, final V defaultValue) {
        return object != null ? object : defaultValue;
    }

    public static <T> boolean isNull(final T object) {
        return object == null;
    }

    public static boolean isEmpty(List<?> collection) {
        return collection == null || collection.isEmpty();
    }

}
