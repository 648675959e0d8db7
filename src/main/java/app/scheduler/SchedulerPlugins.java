/*
 * Global hooks that let an RxJava Scheduler be replaced or wrapped. initScheduler builds the first
 * scheduler from a Callable, either directly or through initSchedulerHandler. onScheduler passes
 * an existing scheduler through schedulerHandler when one is set. The handlers sit in volatile
 * static fields, so a handler set on one thread is seen by later calls on any thread. Errors from
 * a callable or a hook are rethrown through ExceptionHelper.wrapOrThrow, and a null scheduler
 * result becomes a NullPointerException.
 */
package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

public final class SchedulerPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHandler;
    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * Any Throwable from the hook, checked or not, goes through ExceptionHelper.wrapOrThrow before
     * being rethrown.
     */
    static <T, R> R applyHook(Function<T, R> hook, T t) {
        try {
            return hook.apply(t);
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> callable) {
        // The hook receives the Callable itself and decides whether to call it; only its result is
        // checked for null.
        Scheduler scheduler = applyHook(hook, callable);
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    static Scheduler callSafely(Callable<Scheduler> callable) {
        try {
            // The NullPointerException for a null result is thrown inside this try, so it also
            // goes through wrapOrThrow.
            Scheduler scheduler = callable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> callable) {
        if (callable != null) {
            // Reading the volatile field once keeps the null check and the call on the same
            // handler, even if another thread swaps it in between.
            Function<Callable<Scheduler>, Scheduler> handler = initSchedulerHandler;
            return handler == null ? callSafely(callable) : applyCallableHook(handler, callable);
        } else {
            throw new NullPointerException("scheduler == null");
        }
    }

    public static void setInitSchedulerHandler(Function<Callable<Scheduler>, Scheduler> handler) {
        initSchedulerHandler = handler;
    }

    public static void setSchedulerHandler(Function<Scheduler, Scheduler> handler) {
        schedulerHandler = handler;
    }

    public static Scheduler onScheduler(Scheduler scheduler) {
        if (scheduler != null) {
            Function<Scheduler, Scheduler> handler = schedulerHandler;
            // When no handler is set, the scheduler is returned unchanged.
            return handler == null ? scheduler : applyHook(handler, scheduler);
        } else {
            throw new NullPointerException("scheduler == null");
        }
    }
}
