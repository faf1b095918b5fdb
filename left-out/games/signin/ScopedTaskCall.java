/*
 * Encodes a family of Games read calls that take one boolean. An instance with request kind 0, 3,
 * 5, 7, 9 or any other value builds a TaskApiCall whose runner is a new ScopedTaskCall with the
 * matching client kind, and that runner's accept invokes the chosen zzai method with the
 * completion source and enabled. When the class serves as a NeighborProvider, the same flag
 * decides whether a member is replaced by its original before its overridden members are listed.
 */
package games.signin;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.internal.games_v2.zzap;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.EmptyResult;

import descriptors.MemberSymbol;

import graph.NeighborProvider;

import java.util.Collection;

public final class ScopedTaskCall implements zzap, RemoteCall, NeighborProvider {
   public final int kind;
   public final boolean enabled;

   public ScopedTaskCall(boolean enabled, int kind) {
      this.kind = kind;
      this.enabled = enabled;
   }

   /**
    * Runner kinds 1, 2, 4, 6, 8 and 10 each pass completion and enabled to one zzai method. Any
    * other kind treats client as zzaz, passes enabled to zzI, and completes the source with null
    * itself.
    */
   @Override
   public final void accept(Object client, Object completion) {
      switch (this.kind) {
         case 1:
            ((zzai)client).zzC((TaskCompletionSource)completion, this.enabled);
            return;
         case 2:
            ((zzai)client).zzH((TaskCompletionSource)completion, this.enabled);
            return;
         case 4:
            ((zzai)client).zzv((TaskCompletionSource)completion, this.enabled);
            return;
         case 6:
            ((zzai)client).zzK((TaskCompletionSource)completion, this.enabled);
            return;
         case 8:
            ((zzai)client).zzs((TaskCompletionSource)completion, this.enabled);
            return;
         case 10:
            ((zzai)client).zzL((TaskCompletionSource)completion, this.enabled);
            return;
         default: {
            zzaz location = (zzaz)client;
            TaskCompletionSource source = (TaskCompletionSource)completion;
            location.zzI(this.enabled);
            source.setResult(null);
            return;
         }
      }
   }

   /**
    * With enabled set, the node is swapped for getOriginal() before its overridden members are
    * read. A null node, a null original or a null overridden collection yields EmptyResult.EMPTY,
    * so callers never receive null.
    */
   @Override
   public final Iterable neighbors(Object node) {
      MemberSymbol member = (MemberSymbol)node;
      if (this.enabled) {
         member = member != null ? member.getOriginal() : null;
      }

      Collection overridden;
      if (member != null) {
         overridden = member.getOverridden();
         if (overridden != null) {
            return overridden;
         }
      }

      overridden = EmptyResult.EMPTY;
      return overridden;
   }

   /**
    * Request kind maps to runner kind and method key as follows: 0 to 1 with 6693, 3 to 2 with
    * 6727, 5 to 4 with 6702, 7 to 6 with 6708, 9 to 8 with 6710, and every other kind, runner
    * kinds included, to 10 with 6720. All of them go through doRead.
    */
   @Override
   public final Task zza(GoogleApi api) {
      switch (this.kind) {
         case 0:
            return api.doRead(TaskApiCall.builder().run(new ScopedTaskCall(this.enabled, 1)).setMethodKey(6693).build());
         case 3:
            return api.doRead(TaskApiCall.builder().run(new ScopedTaskCall(this.enabled, 2)).setMethodKey(6727).build());
         case 5:
            return api.doRead(TaskApiCall.builder().run(new ScopedTaskCall(this.enabled, 4)).setMethodKey(6702).build());
         case 7:
            return api.doRead(TaskApiCall.builder().run(new ScopedTaskCall(this.enabled, 6)).setMethodKey(6708).build());
         case 9:
            return api.doRead(TaskApiCall.builder().run(new ScopedTaskCall(this.enabled, 8)).setMethodKey(6710).build());
         default:
            return api.doRead(TaskApiCall.builder().run(new ScopedTaskCall(this.enabled, 10)).setMethodKey(6720).build());
      }
   }
}
