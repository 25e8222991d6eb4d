package app.util;

/**
 * Null checks for parameters declared non-null.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * @throws NullPointerException naming the parameter when value is null
     */
    public static void checkNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    /**
     * Same check as {@link #checkNotNull(Object, String)}.
     */
    public static void checkParameter(Object value, String paramName) {
        checkNotNull(value, paramName);
    }
}
