/*
 * Builds a key for a subtype of the elements stored under a base key. The constructor records the
 * outermost base key. isSubKey then matches a key against this key or that top key, and
 * castElement narrows a found element with the supplied safeCast function.
 */
package app.coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final Function1<CoroutineContext.Element, E> safeCast;
    private final CoroutineContext.Key<?> topKey;

    public AbstractContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.Element, E>) safeCast;
        // Chains flatten here: when baseKey is itself an AbstractContextKey, its topKey is taken.
        // So a key built on a key built on K still has K as its topKey.
        this.topKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topKey : baseKey;
    }

    public final boolean isSubKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Compares by identity. It is true for this key and for the top key, but false for an
        // intermediate base key.
        return key == this || this.topKey == key;
    }

    public final E castElement(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Narrowing is left wholly to the supplied function, and no type check is done here.
        return this.safeCast.invoke(element);
    }
}
