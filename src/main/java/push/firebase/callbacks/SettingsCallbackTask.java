/*
 * Zero-argument task that holds a callback, a Result and PushSettings and passes the result and
 * settings to the callback when run; the callers shown post it to the UI thread. The case 1 branch
 * and the default branch make the same call, so caseIndex does not change what happens.
 */
package push.firebase.callbacks;

import com.fenvozo.base.result.Result;
import com.fenvozo.push.PushSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SettingsCallbackTask extends Lambda implements Function0 {
    public final Function2 callback;
    public final Result result;
    public final PushSettings settings;
    public final int caseIndex;

    public SettingsCallbackTask(Function2 callback, Result result, PushSettings settings, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.result = result;
        this.settings = settings;
    }
    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 1:
                Result result = this.result;
                PushSettings settings = this.settings;
                // settings may be null, since the callers pass along whatever settings value they
                // received.
                callback.invoke(result, settings);
                return kotlin.Unit.INSTANCE;
            default:
                Result taskResult = this.result;
                PushSettings taskSettings = this.settings;
                callback.invoke(taskResult, taskSettings);
                return kotlin.Unit.INSTANCE;
        }
    }
}
