package e7;

public final class b_2 {
    private b_2() {
    }

    /**
     * An Error is thrown as it is, a RuntimeException returned as it is, and anything else returned
     * wrapped in a RuntimeException, ready for the caller to throw.
     */
    public static RuntimeException a(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new RuntimeException(t);
    }
}
