package app.coroutines;

import core.Failure;
import core.Result;
import core.Unit;

import continuations.Continuation;

import intrinsics.IntrinsicsKt;

import functions.Function2;

import dispatch.DispatchedContinuation;

/**
 * Resumes a continuation with Unit; any failure while doing so is passed to the caller.
 */
public final class CoroutineUtilsKt {
   /**
    * Intercepts the continuation so it resumes through its dispatcher, then resumes it with Unit.
    * Any throwable from either step is delivered to caller as a failure result instead of
    * propagating.
    */
   public static final void resumeUnitSafely(Continuation<? super Unit> continuation, Continuation<?> caller) {
      try {
         Continuation intercepted = IntrinsicsKt.intercept(continuation);
         Result.Companion companion = Result.COMPANION;
         DispatchedContinuation.resume(intercepted, Result.wrap(Unit.INSTANCE));
      } catch (Throwable e) {
         Result.Companion companion = Result.COMPANION;
         caller.resumeWith(Result.wrap(Failure.from(e)));
      }

   }

   public static final <R, T> void startBlockSafely(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> caller) {
      try {
         // Wraps block with receiver into a continuation that completes into caller; resuming it
         // with Unit starts the block.
         Continuation intercepted = IntrinsicsKt.intercept(IntrinsicsKt.createContinuation(block, receiver, caller));
         Result.Companion companion = Result.COMPANION;
         DispatchedContinuation.resume(intercepted, Result.wrap(Unit.INSTANCE));
      } catch (Throwable e) {
         Result.Companion companion = Result.COMPANION;
         caller.resumeWith(Result.wrap(Failure.from(e)));
      }

   }
}
