/*
 * Exercises the two static hooks of SchedulerPlugins. initScheduler gets a scheduler from a
 * Callable, or hands that Callable to an init handler, and onScheduler passes a scheduler through
 * its handler. The tests cover pass-through without handlers, replacement with them, null checks
 * and how thrown exceptions come out.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;

public class SchedulerPluginsTest {
    /**
     * Two distinct schedulers, so assertSame shows which one came back; the hooked one runs work
     * on the calling thread.
     */
    private final Scheduler given = Schedulers.trampoline();
    private final Scheduler hooked = Schedulers.from(Runnable::run);

    @After
    public void clearHooks() {
        // The handlers are static, so clearing them after each test keeps one test's hooks out of
        // the next.
        SchedulerPlugins.setInitSchedulerHandler(null);
        SchedulerPlugins.setSchedulerHandler(null);
    }

    @Test
    public void hooksReplaceSchedulersAndWithoutThemTheyPassThrough() {
        assertSame(given, SchedulerPlugins.initScheduler(() -> given));
        assertSame(given, SchedulerPlugins.onScheduler(given));
        SchedulerPlugins.setInitSchedulerHandler(callable -> hooked);
        SchedulerPlugins.setSchedulerHandler(scheduler -> scheduler == given ? hooked : null);
        assertSame(hooked, SchedulerPlugins.initScheduler(() -> given));
        assertSame(hooked, SchedulerPlugins.onScheduler(given));
    }

    @Test
    public void nullArgumentsAndNullResultsAreRefused() {
        assertEquals("scheduler == null", assertThrows(NullPointerException.class, () -> SchedulerPlugins.initScheduler(null)).getMessage());
        assertEquals("scheduler == null", assertThrows(NullPointerException.class, () -> SchedulerPlugins.onScheduler(null)).getMessage());
        // A Callable that returns null and an init handler that returns null give the same
        // message.
        assertEquals("Scheduler Callable returned null", assertThrows(NullPointerException.class, () -> SchedulerPlugins.initScheduler(() -> null)).getMessage());
        SchedulerPlugins.setInitSchedulerHandler(callable -> null);
        assertEquals("Scheduler Callable returned null", assertThrows(NullPointerException.class, () -> SchedulerPlugins.initScheduler(() -> given)).getMessage());
    }

    @Test
    public void checkedExceptionsComeOutWrappedAndUncheckedAsTheyAre() {
        IOException checked = new IOException("disk");
        // A checked IOException comes out as the cause of a RuntimeException, whether the Callable
        // or the init handler throws it.
        assertSame(checked, assertThrows(RuntimeException.class, () -> SchedulerPlugins.initScheduler(() -> {
            throw checked;
        })).getCause());
        IllegalStateException unchecked = new IllegalStateException("hook");
        SchedulerPlugins.setSchedulerHandler(scheduler -> {
            throw unchecked;
        });
        // An unchecked exception from the handler is rethrown as the same object, not wrapped.
        assertSame(unchecked, assertThrows(RuntimeException.class, () -> SchedulerPlugins.onScheduler(given)));
        SchedulerPlugins.setInitSchedulerHandler(callable -> {
            throw checked;
        });
        assertSame(checked, assertThrows(RuntimeException.class, () -> SchedulerPlugins.initScheduler(() -> given)).getCause());
    }
}
