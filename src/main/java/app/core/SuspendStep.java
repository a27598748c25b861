/*
 * Continuation frame for a suspending call tied to a Coroutine. On resume it stores the result
 * passed in and marks label by setting its sign bit.
 */
package app.core;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class SuspendStep extends ContinuationImpl {
   int label;
   Object result;
   final Coroutine coroutine;


   public SuspendStep(Coroutine coroutine, Continuation<? super SuspendStep> continuation) {
      super((Continuation)continuation);
      this.coroutine = coroutine;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // OR-ing in Integer.MIN_VALUE sets the top bit of label and keeps the lower bits unchanged.
      this.label |= Integer.MIN_VALUE;
      throw null;
   }
}
