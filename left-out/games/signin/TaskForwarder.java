/*
 * Copies one Task's outcome onto a TaskCompletionSource, with kind choosing the conversion in
 * onComplete and then. In onComplete, kind 0 maps a Boolean result to one of two
 * AuthenticationResult constants, kind 1 forwards the result or exception, and other kinds build a
 * GameRunResult. In then, kind 5 and the default branch forward failures, and the default also
 * forwards a Location result. onSuccess, onFailure and onCanceled ignore kind.
 */
package games.signin;

import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.internal.games_v2.zzgf;
import com.google.android.gms.internal.games_v2.zzs;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class TaskForwarder implements OnCompleteListener, OnFailureListener, OnSuccessListener, Continuation, OnTokenCanceledListener {
   // Selects which forwarding behaviour the shared callbacks use.
   public final int kind;
   public final TaskCompletionSource source;

   public TaskForwarder(TaskCompletionSource source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   /**
    * Sets kind 8, which sends onComplete to the GameRunResult branch and then to the Location
    * branch. A null source is rejected at once.
    */
   public TaskForwarder(TaskCompletionSource source) {
      this.kind = 8;
      Objects.requireNonNull(source);
      this.source = source;
   }

   @Override
   public final void onCanceled() {
      // Calls d() on the source's a member; no result or exception is set here.
      this.source.a.d();
   }

   @Override
   public final void onComplete(Task task) {
      switch (this.kind) {
         case 0: {
            boolean successful = task.isSuccessful();
            TaskCompletionSource source = this.source;
            // A failed task and a successful false result both give zzb, so in this branch the
            // source is never failed.
            if (successful && (Boolean)task.getResult()) {
               source.trySetResult(AuthenticationResult.zza);
            } else {
               source.trySetResult(AuthenticationResult.zzb);
            }
            return;
         }
         case 1: {
            boolean successful = task.isSuccessful();
            TaskCompletionSource source = this.source;
            if (successful) {
               // The trySet methods ignore a second completion instead of throwing; each exception
               // is handed to zzgf.zza before it fails the source.
               source.trySetResult(task.getResult());
            } else {
               Exception exception = task.getException();
               zzgf.zza(exception);
               source.trySetException(exception);
            }
            return;
         }
         default: {
            boolean successful = task.isSuccessful();
            TaskCompletionSource source = this.source;
            if (successful) {
               String token = ((zzs)task.getResult()).zza();
               source.trySetResult(new GameRunResult(Status.RESULT_SUCCESS, token));
            } else {
               Exception exception = task.getException();
               // An ApiException becomes a successful GameRunResult carrying its status and a null
               // token, so callers read the failure from the status. checkArgument throws
               // IllegalArgumentException if that status reports success. Other exceptions fail
               // the source.
               if (!(exception instanceof ApiException)) {
                  zzgf.zza(exception);
                  source.trySetException(exception);
               } else {
                  Status status = ((ApiException)exception).getStatus();
                  Preconditions.checkArgument(!status.isSuccess());
                  source.trySetResult(new GameRunResult(status, null));
               }
            }
            return;
         }
      }
   }

   @Override
   public final void onFailure(Exception exception) {
      // setException and setResult throw IllegalStateException if source is already complete, so
      // each source must get at most one outcome through these two listeners.
      this.source.setException(exception);
   }

   @Override
   public final void onSuccess(Object result) {
      this.source.setResult(result);
   }

   @Override
   public final Object then(Task task) {
      switch (this.kind) {
         case 5: {
            // A failure with an exception fails source, and a failure without one completes it
            // with null; a success leaves source as it is. The source's task is returned in every
            // case.
            boolean successful = task.isSuccessful();
            TaskCompletionSource source = this.source;
            if (!successful) {
               if (task.getException() != null) {
                  Exception exception = task.getException();
                  if (exception != null) {
                     source.setException(exception);
                  }
               } else {
                  source.trySetResult(null);
               }
            }

            return source.getTask();
         }
         default: {
            boolean successful = task.isSuccessful();
            TaskCompletionSource source = this.source;
            // A successful result is cast to Location before it completes the source.
            if (successful) {
               source.trySetResult((Location)task.getResult());
            } else {
               Exception exception = task.getException();
               if (exception != null) {
                  source.setException(exception);
               }
            }

            return source.getTask();
         }
      }
   }
}
