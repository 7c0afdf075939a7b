package io.reactivex.a.a;

import io.reactivex.d.h;
import io.reactivex.r;

import java.util.concurrent.Callable;

/**
 * Utility class to access the various hooks related to {@link io.reactivex.r}s.
 */
public final class a {
    private static volatile h<Callable<r>, r> a_3;

    private static volatile h<r, r> b;

    /**
     * Calls the associated hook function.
     * @param callable the hook callable
     * @return the hook's return value
     */
    public static r a(Callable<r> callable) {
        if (callable == null) {
        	throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once, so the check and the call use the same hook even if it
        // is replaced meanwhile.
        h<Callable<r>, r> f = a_3;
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
    public static r a(r scheduler) {
        if (scheduler == null) {
        	throw new NullPointerException("scheduler == null");
        }
        h<r, r> f = b;
        if (f == null) {
            // With no hook set, the scheduler is returned unchanged.
            return scheduler;
        }
        return a(f, scheduler);
    }

    static r b(Callable<r> callable) {
        try {
            r scheduler = callable.call();
            if (scheduler == null) {
            	throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.a.a(ex);
        }
    }

    static r a(h<Callable<r>, r> f, Callable<r> callable) {
        // Casts select the generic overload below instead of this method.
        r scheduler = (r) a((h) f, (Object) callable);
        // The hook's result must be non-null too, just like the callable's result.
        if (scheduler == null) {
        	throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static <T, R> R a(h<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.a.a(ex);
        }
    }
}
