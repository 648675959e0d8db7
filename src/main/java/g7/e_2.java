package g7;

/**
 * A function from T to R that may throw.
 */
public interface e_2<T, R> {
    R apply(T t) throws Exception;
}
