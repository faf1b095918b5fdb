/*
 * Turns a failed sign-in Task into a resolution flow. A resolvable error launches its
 * PendingIntent from the foreground activity, and once that succeeds the call is issued again
 * through call.zza with a scope list. then(Task) handles the first outcome, and then(Object) is
 * the SuccessContinuation that reissues the call, chained as a fresh instance built from the same
 * client, scopes and call.
 */
package games.signin;

import android.app.Activity;
import android.app.PendingIntent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.internal.v2.resolution.zzb;
import com.google.android.gms.games.internal.v2.resolution.zzc;
import com.google.android.gms.internal.games_v2.zzau;
import com.google.android.gms.internal.games_v2.zzbq;
import com.google.android.gms.internal.games_v2.zzgq;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public final class ResolutionContinuation implements Continuation, SuccessContinuation {
   public final zzbq client;
   public final zzau call;
   public final List scopes;

   public ResolutionContinuation(zzbq client, zzau call, List scopes) {
      this.client = client;
      this.call = call;
      this.scopes = scopes;
   }

   /**
    * Holds the same state as the other constructor; only the parameter order differs, which lets
    * both signatures exist.
    */
   public ResolutionContinuation(zzbq client, List scopes, zzau call) {
      this.client = client;
      this.scopes = scopes;
      this.call = call;
   }

   /**
    * A success is rewrapped as a completed AuthResponse task. A ResolvableApiException leads to
    * one of three outcomes: failure with IllegalArgumentException when there is no resolution,
    * failure with IllegalStateException when client.g.zzd() gives no activity, or a task completed
    * from zzb.zzb's listeners. Other failures are passed on, with an ApiException of Status(8)
    * substituted when the task holds no exception.
    */
   @Override
   public final Object then(Task task) {
      zzbq client = this.client;
      Activity activity;
      Task result;
      if (task.isSuccessful()) {
         result = Tasks.forResult((AuthResponse)task.getResult());
      } else {
         Exception exception = task.getException();
         if (exception instanceof ResolvableApiException) {
            PendingIntent resolution = ((ResolvableApiException)exception).getResolution();
            if (resolution == null) {
               result = Tasks.forException(new IllegalArgumentException("Resolution intent must not be null."));
            } else {
               activity = client.g.zzd();
               if (activity == null) {
                  result = Tasks.forException(new IllegalStateException("Foreground activity is missing."));
               } else {
                  TaskCompletionSource source = new TaskCompletionSource();
                  // TaskForwarder's onSuccess and onFailure ignore kind and call setResult and
                  // setException on source. Only one of them fires, so source completes once.
                  zzb.zzb(activity, resolution).addOnSuccessListener(new TaskForwarder(source, 3)).addOnFailureListener(new TaskForwarder(source, 2));
                  result = source.getTask();
               }
            }

            // After the user resolves the problem, retry the sign-in call.
            result = result.onSuccessTask(new ResolutionContinuation(client, this.scopes, this.call));
         } else {
            if (exception == null) {
               exception = new ApiException(new Status(8));
            }

            result = Tasks.forException(exception);
         }
      }

      return result;
   }

   /**
    * Uses the stored scopes when the resolution's zzc() is true, and otherwise the list from
    * zzgq.zzg(). The GoogleApi is read from client.e on each call, and the returned task is the
    * reissued call's task.
    */
   @Override
   public final Task then(Object value) {
      zzc resolution = (zzc)value;
      zzbq client = this.client;
      List list;
      if (resolution.zzc()) {
         list = this.scopes;
      } else {
         list = zzgq.zzg();
      }

      GoogleApi api = (GoogleApi)client.e.get();
      return this.call.zza(api, list);
   }
}
