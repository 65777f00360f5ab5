/*
 * Routes Scheduler creation and lookup through optional hook functions held in volatile static
 * fields. createScheduler runs the init hook on the Callable, or calls the Callable directly when
 * no hook is set; applyScheduler passes a scheduler through the other hook or returns it
 * unchanged. Failures from hooks and Callables are rethrown unchecked via Exceptions.propagate.
 */
package app.schedulers;

import app.functions.Transformer;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import app.core.Scheduler;

public final class SchedulerPlugins {

    private static volatile Transformer<Callable<Scheduler>, Scheduler> initHandler;


    private static volatile Transformer<Scheduler, Scheduler> handler;

    static <T, R> R applyHandler(Transformer<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable ex) {
            // propagate rethrows RuntimeException and Error as they are and wraps checked
            // exceptions in a RuntimeException, so callers need no throws clause.
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyCallableHandler(
            Transformer<Callable<Scheduler>, Scheduler> handler,
            Callable<Scheduler> callable) {
        Scheduler v = applyHandler(handler, callable);
        java.util.Objects.requireNonNull(v, "Scheduler Callable returned null");
        return v;
    }

    static Scheduler callScheduler(Callable<Scheduler> call) {
        try {
            Scheduler v = call.call();
            if (v == null) {
                // Thrown inside the try, but as a RuntimeException it passes through propagate
                // unchanged.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return v;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> defaultScheduler) {
        java.util.Objects.requireNonNull(defaultScheduler, "scheduler == null");
        // Read once into a local so a concurrent write to the volatile field cannot make the null
        // check and the call see different hooks.
        Transformer<Callable<Scheduler>, Scheduler> f = initHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return applyCallableHandler(f, defaultScheduler);
    }

    public static Scheduler applyScheduler(Scheduler scheduler) {
        java.util.Objects.requireNonNull(scheduler, "scheduler == null");
        Transformer<Scheduler, Scheduler> f = handler;
        if (f == null) {
            return scheduler;
        }
        return applyHandler(f, scheduler);
    }


}
