package app.coroutine;

import app.coroutine.f_2;

import j8.p_2;

import java.io.Serializable;

import k8.i_2;

/**
 * The context with no elements: fold returns the initial value unchanged, get always returns null,
 * and minusKey returns this same instance.
 */
public final class EmptyContext implements f_2, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public <R> R fold(R initial, p_2<? super R, ? super b_2, ? extends R> operation) {
        i_2.e(operation, "operation");
        return initial;
    }

    @Override
    public <E extends b_2> E get(c_2<E> key) {
        i_2.e(key, "key");
        return null;
    }

    /**
     * The hash is constant; the class exposes one shared instance.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public f_2 minusKey(c_2<?> key) {
        i_2.e(key, "key");
        return this;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
