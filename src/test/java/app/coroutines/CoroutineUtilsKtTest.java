/*
 * Calls two Kotlin coroutine helpers from Java with a recording continuation. Each helper is
 * checked to deliver its value, or, when the work throws, to resume the caller with a
 * Result.Failure instead of letting the exception escape.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class CoroutineUtilsKtTest {

    /** A continuation that keeps what it is resumed with, or throws failure when resumed. */
    static class Recorder implements Continuation<Object> {
        final List<Object> results = new ArrayList<>();
        RuntimeException failure;

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            if (failure != null) {
                throw failure;
            }
            results.add(result);
        }
    }

    @Test
    public void resumeUnitSafelyResumesWithUnitOrHandsTheFailureToTheCaller() {
        Recorder continuation = new Recorder();
        Recorder caller = new Recorder();
        CoroutineUtilsKt.resumeUnitSafely(continuation, caller);
        assertEquals(List.of(Unit.INSTANCE), continuation.results);
        // On success the caller is not resumed at all.
        assertEquals(0, caller.results.size());

        continuation.failure = new IllegalStateException("broken");
        // The continuation now throws when resumed, and that same exception object must reach the
        // caller.
        CoroutineUtilsKt.resumeUnitSafely(continuation, caller);
        assertSame(continuation.failure, ((Result.Failure) caller.results.get(0)).exception);
    }

    @Test
    public void startBlockSafelyRunsTheBlockOrHandsTheFailureToTheCaller() {
        Recorder caller = new Recorder();
        // The block ignores its continuation and returns a value at once, and the caller receives
        // that value.
        CoroutineUtilsKt.startBlockSafely((String receiver, Continuation<? super Object> c) -> receiver + " done", "block", caller);
        assertEquals(List.of("block done"), caller.results);

        caller.results.clear();
        // A null block throws NullPointerException when invoked, and that exception reaches the
        // caller as a failure.
        CoroutineUtilsKt.startBlockSafely(null, "block", caller);
        assertEquals(NullPointerException.class, ((Result.Failure) caller.results.get(0)).exception.getClass());
    }
}
