package k8;

public final class i_2 {
    private i_2() {
    }

    /**
     * Fails with a NullPointerException naming the parameter when the value is null.
     */
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
