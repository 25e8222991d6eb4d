/*
 * Static factory that pairs two values into a ValuePair, first then second.
 */
package tuples;

public final class Tuples {

    private Tuples() {
    }

    public static ValuePair of(Object first, Object second) {
        return new ValuePair(first, second);
    }
}
