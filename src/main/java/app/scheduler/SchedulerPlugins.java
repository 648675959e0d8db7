package app.scheduler;

import a7.r_2;

import e7.b_2;

import g7.e_2;

import java.util.concurrent.Callable;

/**
 * Global hooks that can replace schedulers as they are created or handed out. Both fields are
 * volatile, so a hook set on one thread is seen by the others.
 */
public final class SchedulerPlugins {
    private static volatile e_2<Callable<r_2>, r_2> initSchedulerHandler;
    private static volatile e_2<r_2, r_2> schedulerHandler;

    /**
     * Any Throwable from the hook, checked or not, goes through b_2.a before being rethrown.
     */
    static <T, R> R applyHook(e_2<T, R> hook, T t) {
        try {
            return hook.apply(t);
        } catch (Throwable e) {
            throw b_2.a(e);
        }
    }

    /**
     * A hook that returns null fails here with a clear message rather than later.
     */
    static r_2 applyCallableHook(e_2<Callable<r_2>, r_2> hook, Callable<r_2> callable) {
        r_2 scheduler = applyHook(hook, callable);
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    static r_2 callSafely(Callable<r_2> callable) {
        try {
            r_2 scheduler = callable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable e) {
            throw b_2.a(e);
        }
    }

    /**
     * A null callable is rejected up front. Without an init hook, the callable itself supplies the
     * scheduler.
     */
    public static r_2 initScheduler(Callable<r_2> callable) {
        if (callable != null) {
            e_2<Callable<r_2>, r_2> handler = initSchedulerHandler;
            return handler == null ? callSafely(callable) : applyCallableHook(handler, callable);
        } else {
            throw new NullPointerException("scheduler == null");
        }
    }

    public static void setInitSchedulerHandler(e_2<Callable<r_2>, r_2> handler) {
        initSchedulerHandler = handler;
    }

    public static void setSchedulerHandler(e_2<r_2, r_2> handler) {
        schedulerHandler = handler;
    }

    public static r_2 onScheduler(r_2 scheduler) {
        if (scheduler != null) {
            e_2<r_2, r_2> handler = schedulerHandler;
            return handler == null ? scheduler : applyHook(handler, scheduler);
        } else {
            throw new NullPointerException("scheduler == null");
        }
    }
}
