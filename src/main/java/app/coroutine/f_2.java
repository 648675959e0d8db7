package app.coroutine;

import j8.p_2;

/**
 * A context: a set of elements, each found by its key.
 */
public interface f_2 {
    <R> R fold(R initial, p_2<? super R, ? super b_2, ? extends R> operation);

    <E extends b_2> E get(c_2<E> key);

    f_2 minusKey(c_2<?> key);

    /**
     * An element: a context that holds only itself.
     */
    interface b_2 extends f_2 {
        c_2<?> getKey();

        /**
         * An element's fold, get, minusKey and plus.
         */
        final class a_2 {
            private a_2() {
            }

            public static <R> R a(b_2 element, R initial, p_2<? super R, ? super b_2, ? extends R> operation) {
                return operation.c(initial, element);
            }

            public static <E extends b_2> E b(b_2 element, c_2<E> key) {
                return element.getKey() == key ? (E) element : null;
            }

            public static f_2 c(b_2 element, c_2<?> key) {
                return element.getKey() == key ? EmptyContext.INSTANCE : element;
            }

            /**
             * Each element of context is added to element, replacing one with the same key.
             */
            public static f_2 d(b_2 element, f_2 context) {
                if (context == EmptyContext.INSTANCE) {
                    return element;
                }
                return context.fold((f_2) element, (acc, right) -> {
                    f_2 left = acc.minusKey(right.getKey());
                    return left == EmptyContext.INSTANCE ? right : new Combined(left, right);
                });
            }

            /**
             * A left context with one element on its right.
             */
            private static final class Combined implements f_2 {
                private final f_2 left;
                private final b_2 element;

                Combined(f_2 left, b_2 element) {
                    this.left = left;
                    this.element = element;
                }

                @Override
                public <R> R fold(R initial, p_2<? super R, ? super b_2, ? extends R> operation) {
                    return operation.c(left.fold(initial, operation), element);
                }

                @Override
                public <E extends b_2> E get(c_2<E> key) {
                    E found = element.get(key);
                    return found != null ? found : left.get(key);
                }

                @Override
                public f_2 minusKey(c_2<?> key) {
                    if (element.get(key) != null) {
                        return left;
                    }
                    f_2 rest = left.minusKey(key);
                    return rest == left ? this : rest == EmptyContext.INSTANCE ? element : new Combined(rest, element);
                }
            }
        }
    }

    /**
     * A key of the elements of type E.
     */
    interface c_2<E extends b_2> {
    }
}
