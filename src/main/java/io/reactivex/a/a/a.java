package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Utility class to access the various hooks related to {@link io.reactivex.Scheduler}s.
 */
public final class a {
    private static volatile Function<Callable<Scheduler>, Scheduler> a_3;

    private static volatile Function<Scheduler, Scheduler> b;

    /**
     * Calls the associated hook function.
     * @param callable the hook callable
     * @return the hook's return value
     */
    public static Scheduler a(Callable<Scheduler> callable) {
        if (callable == null) {
        	throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once, so the check and the call use the same hook even if it
        // is replaced meanwhile.
        Function<Callable<Scheduler>, Scheduler> f = a_3;
        if (f == null) {
            // With no hook set, the callable itself supplies the scheduler.
            return b(callable);
        }
        return a(f, callable);
    }

    /**
     * Calls the associated hook function.
     * @param scheduler the hook's input value
     * @return the value returned by the hook
     */
    public static Scheduler a(Scheduler scheduler) {
        if (scheduler == null) {
        	throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = b;
        if (f == null) {
            // With no hook set, the scheduler is returned unchanged.
            return scheduler;
        }
        return a(f, scheduler);
    }

    static Scheduler b(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            if (scheduler == null) {
            	throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> callable) {
        // Casts select the generic overload below instead of this method.
        Scheduler scheduler = (Scheduler) a((Function) f, (Object) callable);
        // The hook's result must be non-null too, just like the callable's result.
        if (scheduler == null) {
        	throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static <T, R> R a(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }
}
