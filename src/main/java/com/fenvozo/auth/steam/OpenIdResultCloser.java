/*
 * The bridge's listener is fetched when invoke runs, not captured at construction; any event name
 * other than "openIdResult" leaves invoke doing nothing but returning Unit.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

// openIdResult 이벤트 처리 시 close 콜백 호출
public final class OpenIdResultCloser extends Lambda implements Function0 {
    public final JavaScriptInterface bridge;

    public final String eventName;

    public final String value;

    public OpenIdResultCloser(String eventName, JavaScriptInterface javaScriptInterface, String value) {
        super(0);
        this.eventName = eventName;
        this.bridge = javaScriptInterface;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Intrinsics.areEqual is null-safe, so a null event name just skips the call.
        if (Intrinsics.areEqual(eventName, "openIdResult")) {
            bridge.getListener().invoke("close", value);
        }

        return Unit.INSTANCE;
    }
}
