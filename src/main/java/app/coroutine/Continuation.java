package app.coroutine;

import app.coroutine.f_2;

/**
 * A callback that receives the result as a plain Object, not as T.
 */
public interface Continuation<T> {
    f_2 context();
    void resumeWith(Object result);
}
