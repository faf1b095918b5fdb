/*
 * Reports the SDK's last failure to a callback: invoke reads the last error code and description
 * from NaverIdLoginSDK, builds a server-error Result through NaverProvider.Companion and passes it
 * along with an empty map.
 */
package com.fenvozo.auth.naver;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.navercorp.nid.NaverIdLoginSDK;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class SdkErrorReporter extends Lambda implements Function0 {
    public final Function2 callback;

    public SdkErrorReporter(Function2 cb) {
        super(0);
        this.callback = cb;
    }

    @Override
    public final Object invoke() {
        Function2 callback = this.callback;
        NaverProvider.Companion companion = NaverProvider.Companion;
        NaverIdLoginSDK sdk = NaverIdLoginSDK.INSTANCE;
        String code = sdk.getLastErrorCode().getCode();
        String description = sdk.getLastErrorDescription();
        // A null description becomes an empty string, so makeServerErrorResult gets a non-null
        // message from this path.
        if (description == null) {
            description = "";
        }
        callback.invoke(companion.makeServerErrorResult(code, description), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
