/*
 * Models an immutable context as a chain built to the left: an Element is a context of itself, and
 * plus builds Combined nodes, each a left context with one element on its right. fold visits
 * elements from leftmost to rightmost, and plus uses that fold to drop any element that shares a
 * key with an incoming one, so a chain built by plus holds one element per key. Keys match by
 * identity, and EmptyContext.INSTANCE, compared with ==, means no elements.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;

/**
 * A context: a set of elements, each found by its key.
 */
public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    /**
     * An element: a context that holds only itself.
     */
    interface Element extends CoroutineContext {
        Key<?> getKey();

        /**
         * An element's fold, get, minusKey and plus.
         */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static <R> R fold(Element element, R initial, Function2<? super R, ? super Element, ? extends R> operation) {
                return operation.invoke(initial, element);
            }

            public static <E extends Element> E get(Element element, Key<E> key) {
                // Keys are compared with ==, so two distinct key objects never match each other;
                // the cast to E is unchecked.
                return element.getKey() == key ? (E) element : null;
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                return element.getKey() == key ? EmptyContext.INSTANCE : element;
            }

            /**
             * Each element of context is added to element, replacing one with the same key.
             */
            public static CoroutineContext plus(Element element, CoroutineContext context) {
                if (context == EmptyContext.INSTANCE) {
                    return element;
                }
                // The accumulator starts as element and takes each of context's elements from left
                // to right. For example, a (key first) plus b (key second): a.minusKey(second) is
                // a, which gives Combined(a, b). Adding another element of key first to a instead
                // empties the left side and gives that element alone.
                return context.fold((CoroutineContext) element, (acc, right) -> {
                    CoroutineContext left = acc.minusKey(right.getKey());
                    return left == EmptyContext.INSTANCE ? right : new Combined(left, right);
                });
            }

            /**
             * A left context with one element on its right.
             */
            private static final class Combined implements CoroutineContext {
                private final CoroutineContext left;
                private final Element element;

                Combined(CoroutineContext left, Element element) {
                    this.left = left;
                    this.element = element;
                }

                @Override
                public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
                    // Folding the left side first makes the rightmost element the last one the
                    // operation sees.
                    return operation.invoke(left.fold(initial, operation), element);
                }

                @Override
                public <E extends Element> E get(Key<E> key) {
                    E found = element.get(key);
                    return found != null ? found : left.get(key);
                }

                @Override
                public CoroutineContext minusKey(Key<?> key) {
                    if (element.get(key) != null) {
                        return left;
                    }
                    CoroutineContext rest = left.minusKey(key);
                    // Returning this when nothing was removed saves an allocation, and an emptied
                    // left side leaves the element alone. For example, Combined(a, b) minus a's
                    // key gives b.
                    return rest == left ? this : rest == EmptyContext.INSTANCE ? element : new Combined(rest, element);
                }
            }
        }
    }

    /**
     * A key of the elements of type E.
     */
    interface Key<E extends Element> {
    }
}
