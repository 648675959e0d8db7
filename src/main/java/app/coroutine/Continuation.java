/*
 * Resumption callback: resumeWith receives the outcome as a plain Object, and context() gives its
 * coroutine context.
 */
package app.coroutine;

public interface Continuation<T> {
    CoroutineContext context();
    void resumeWith(Object result);
}
