/*
 * Sends a boolean and a string array to zzai.zzI as a read call with method key 6728. zza wraps,
 * as the runner, a new instance holding the same flag and array reference, and that runner's
 * accept forwards the completion source with both values.
 */
package games.signin;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.internal.games_v2.zzap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StringArrayTaskCall implements zzap, RemoteCall {
   public final boolean enabled;
   public final String[] values;

   public StringArrayTaskCall(boolean enabled, String[] values) {
      this.enabled = enabled;
      this.values = values;
   }

   @Override
   public final void accept(Object client, Object completion) {
      ((zzai)client).zzI((TaskCompletionSource)completion, this.enabled, this.values);
   }

   @Override
   public final Task zza(GoogleApi api) {
      return api.doRead(TaskApiCall.builder().run(new StringArrayTaskCall(this.enabled, this.values)).setMethodKey(6728).build());
   }
}
