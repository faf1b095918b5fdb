package listener;

import androidx.annotation.NonNull;

import com.fenvozo.base.result.Result;
import com.fenvozo.push.firebase.Firebase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function2;

/**
 * The end of Firebase's token task (FcmTokenFetchTask, kind 3): the callback gets success and the
 * token, or the push domain's FirebaseServerError (50101) with the task's failure and no token.
 */
public final class TaskCompleteListener implements OnCompleteListener<String> {
    public final int kind;
    public final Function2 callback;

    public TaskCompleteListener(int kind, Function2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            callback.invoke(Result.Companion.getSuccessResult(), task.getResult());
        } else {
            Exception exception = task.getException();
            String message = exception != null && exception.getMessage() != null ? exception.getMessage() : "FirebaseServerError";
            callback.invoke(new Result(Firebase.Domain, Firebase.FirebaseServerError, message), null);
        }
    }
}
