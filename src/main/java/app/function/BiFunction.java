/*
 * Generic function of two arguments returning a result of type R.
 */
package app.function;

public interface BiFunction<P1, P2, R> {
    R apply(P1 p1, P2 p2);
}
