/*
 * Starts or resumes coroutines through their dispatcher. If doing so throws right away, the error
 * is delivered to a caller continuation as a failed result instead of propagating.
 */
package app.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Resumes a continuation with Unit; any failure while doing so is passed to the caller.
 */
public final class CoroutineUtilsKt {
   public static void resumeUnitSafely(Continuation<? super Unit> continuation, Continuation<?> caller) {
      try {
         // Intercepting first lets the continuation's dispatcher decide where the Unit resumption
         // runs.
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
      } catch (Throwable e) {
         caller.resumeWith(ResultKt.createFailure(e));
      }

   }

   public static <R, T> void startBlockSafely(Function2<? super R, ? super Continuation<? super T>, ?> block, R receiver, Continuation<? super T> caller) {
      try {
         // The coroutine is built from block, with receiver as its receiver and caller as its
         // completion, then started by resuming it with Unit. A throw during creation or start
         // resumes caller with that failure.
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, caller));
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
      } catch (Throwable e) {
         caller.resumeWith(ResultKt.createFailure(e));
      }

   }
}
