/*
 * Carries a string argument and a flag into Games client calls, with kind selecting the role.
 * Request kind 2, kind 4 and any other kind each build a TaskApiCall around a runner copy whose
 * kind (1, 3 or 5) picks the zzai method in accept. As a zzau, zza(api, scopes) instead sends the
 * argument, flag and scopes through a ConsentAuthFlow in a write call.
 */
package games.signin;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.internal.games_v2.zzap;
import com.google.android.gms.internal.games_v2.zzau;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class SessionTaskCall implements zzau, RemoteCall, zzap {
   public final int kind;
   public final String argument;
   public final boolean flag;

   /**
    * Fixes kind at 8, which the zza switch, accept and toString all handle through their default
    * branches.
    */
   public SessionTaskCall(boolean flag, String argument) {
      this.kind = 8;
      this.flag = flag;
      this.argument = argument;
   }

   public SessionTaskCall(String argument, int kind, boolean flag) {
      this.kind = kind;
      this.argument = argument;
      this.flag = flag;
   }

   /**
    * Runner 5, like every kind other than 1 and 3, falls through to zzt.
    */
   @Override
   public final void accept(Object client, Object completion) {
      int kind = this.kind;
      TaskCompletionSource source = (TaskCompletionSource)completion;
      zzai games = (zzai)client;
      switch (kind) {
         case 1:
            games.zzS(source, this.argument, this.flag);
            return;
         case 3:
            games.zzw(source, this.argument, this.flag);
            return;
         default:
            games.zzt(source, this.argument, this.flag);
      }
   }

   /**
    * Kind 2 is the only write (runner 1, key 6699). Kind 4 reads with runner 3 and key 6702, and
    * every other kind reads with runner 5 and key 6711.
    */
   @Override
   public final Task zza(GoogleApi api) {
      switch (this.kind) {
         case 2:
            return api.doWrite(TaskApiCall.builder().run(new SessionTaskCall(this.argument, 1, this.flag)).setMethodKey(6699).build());
         case 4:
            return api.doRead(TaskApiCall.builder().run(new SessionTaskCall(this.argument, 3, this.flag)).setMethodKey(6702).build());
         default:
            return api.doRead(TaskApiCall.builder().run(new SessionTaskCall(this.argument, 5, this.flag)).setMethodKey(6711).build());
      }
   }

   /**
    * The scope list is passed on as given. ConsentAuthFlow.accept later reduces it to a set of
    * scope values without repeats and throws NullPointerException if the list is null.
    */
   @Override
   public final Task zza(GoogleApi api, List scopes) {
      return api.doWrite(TaskApiCall.builder().run(new ConsentAuthFlow(this.argument, this.flag, scopes)).setMethodKey(6748).build());
   }

   /**
    * Only kind 7 gets its own label: flag true with argument "x" gives Applink(x), and flag false
    * with a null argument gives Unclassified. Other kinds use Object.toString.
    */
   @Override
   public final String toString() {
      switch (this.kind) {
         case 7: {
            String label;
            if (this.flag) {
               label = "Applink";
            } else {
               label = "Unclassified";
            }

            String argument = this.argument;
            return argument != null ? label + "(" + argument + ")" : label;
         }
         default:
            return super.toString();
      }
   }
}
