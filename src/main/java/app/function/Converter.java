package app.function;

/**
 * One-argument function turning a T into an R.
 */
public interface Converter<T, R> {
    R convert(T t);
}
