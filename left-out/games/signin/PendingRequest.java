/*
 * Pairs a zzav request with a TaskCompletionSource, in two final fields set once by the
 * constructor.
 */
package games.signin;

import com.google.android.gms.internal.games_v2.zzav;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingRequest {
   public final zzav request;
   public final TaskCompletionSource completion;

   public PendingRequest(zzav request, TaskCompletionSource completion) {
      this.request = request;
      this.completion = completion;
   }
}
