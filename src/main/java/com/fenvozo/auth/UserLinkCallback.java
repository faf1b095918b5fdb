/*
 * Completion handler for a provider link made outside the terms-of-service flow. It receives the
 * Result, the login environment and the user-info reason, and traces them under the User's tag
 * plus ".link". It records a User.link or a User.linkChannel event with no flow label, then posts
 * the Result to the caller through ResultCallbackAction3 on the UI thread.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class UserLinkCallback extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final User this$0;
    /**
     * True for an account link, logged as User.link with the reason; false for a channel link,
     * logged as User.linkChannel without it.
     */
    public final boolean $isLink;
    public final Activity $activity;
    public final Provider $provider;
    public final Function1 $callback;

    public UserLinkCallback(User user, boolean z, Activity activity, Provider provider, Function1 function1) {
        super(3);
        this.this$0 = user;
        this.$isLink = z;
        this.$activity = activity;
        this.$provider = provider;
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        Result result = (Result) obj;
        String loginEnvironment = (String) obj2;
        String userInfoReason = (String) obj3;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        String tag = this.this$0.getTag() + ".link";
        ArrayList t = CollectionsKt.arrayListOf(LogTag.CALLBACK);
        Pair[] pairArr = new Pair[3];
        pairArr[0] = new Pair<>("result", result.toJSONObject());
        pairArr[1] = new Pair<>("login_environment", loginEnvironment);
        pairArr[2] = new Pair<>("user_info_reason", userInfoReason);
        // The environment and reason are not null-checked; null values are traced and logged as
        // they are.
        Logger.traceWithDefaults(logger, logLevel, tag, t, MapsKt.mapOf(pairArr), null, 16);
        if (this.$isLink) {
            User user = this.this$0;
            Context applicationContext = this.$activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // A null fifth argument leaves the flow label unset, unlike in TermsLinkCallback.
            user.addLogEvent(applicationContext, "User.link", result, this.$provider.getProviderCode(), null, loginEnvironment, userInfoReason);
        } else {
            User user2 = this.this$0;
            Context applicationContext2 = this.$activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
            // The user-info reason is always passed as null for channel links.
            user2.addLogEvent(applicationContext2, "User.linkChannel", result, this.$provider.getProviderCode(), null, loginEnvironment, null);
        }
        // Delivery does not depend on success, so every outcome reaches the caller after the event
        // is recorded.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackAction3(this.$callback, result));
        return Unit.INSTANCE;
    }
}
