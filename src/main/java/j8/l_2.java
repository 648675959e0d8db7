package j8;

/**
 * A function of one argument.
 */
public interface l_2<P1, R> {
    R c(P1 p1);
}
