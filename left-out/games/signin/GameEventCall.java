/*
 * Submits a PlayerGameEvent to the Games client in one of two ways, chosen by kind. zza wraps a
 * runner copy of this object in a write TaskApiCall: kind 0 gives runner kind 1 with method key
 * 6754 and features zzd.zzk, and any other kind gives runner kind 2 with key 6751 and features
 * zzd.zzj.
 */
package games.signin;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.games.zzd;
import com.google.android.gms.internal.games_v2.zzap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GameEventCall implements zzap, RemoteCall {
   public final int kind;
   public final PlayerGameEvent event;

   public GameEventCall(PlayerGameEvent event, int kind) {
      this.kind = kind;
      this.event = event;
   }

   /**
    * Runner kind 1 hands the completion source to zzV. Every other kind calls zzU with only the
    * event and completes the source with null at once; trySetResult means a source that is already
    * complete is not an error.
    */
   @Override
   public final void accept(Object client, Object completion) {
      int kind = this.kind;
      TaskCompletionSource source = (TaskCompletionSource)completion;
      zzai games = (zzai)client;
      switch (kind) {
         case 1:
            games.zzV(source, this.event);
            return;
         default:
            games.zzU(this.event);
            source.trySetResult(null);
      }
   }

   @Override
   public final Task zza(GoogleApi api) {
      switch (this.kind) {
         case 0:
            return api.doWrite(TaskApiCall.builder().run(new GameEventCall(this.event, 1)).setMethodKey(6754).setFeatures(zzd.zzk).build());
         default:
            return api.doWrite(TaskApiCall.builder().run(new GameEventCall(this.event, 2)).setMethodKey(6751).setFeatures(zzd.zzj).build());
      }
   }
}
