package app.coroutine;

import app.coroutine.f_2;

import j8.l_2;

import k8.i_2;

public abstract class AbstractContextKey<B extends f_2.b_2, E extends B> implements f_2.c_2<E> {
    private final l_2<f_2.b_2, E> safeCast;
    private final f_2.c_2<?> topKey;

    public AbstractContextKey(f_2.c_2<B> baseKey, l_2<? super f_2.b_2, ? extends E> safeCast) {
        i_2.e(baseKey, "baseKey");
        i_2.e(safeCast, "safeCast");
        this.safeCast = (l_2<f_2.b_2, E>) (l_2) safeCast;
        // Chains of keys collapse to the outermost base key, so isSubKey matches only this key or
        // that one top key, never a key in between.
        this.topKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topKey : baseKey;
    }

    public final boolean isSubKey(f_2.c_2<?> key) {
        i_2.e(key, "key");
        return key == this || this.topKey == key;
    }

    public final E castElement(f_2.b_2 element) {
        i_2.e(element, "element");
        return (E) this.safeCast.c(element);
    }
}
