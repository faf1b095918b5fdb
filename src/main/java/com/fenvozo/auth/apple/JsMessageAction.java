/*
 * Forwards a message from the page's JavaScript bridge to that bridge's listener. Only the method
 * name "getAppleIdResult" is acted on, and its payload goes to the listener tagged "close", the
 * result string AppleCallbackListener requires before it reads a payload. Any other method name
 * does nothing.
 */
package com.fenvozo.auth.apple;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class JsMessageAction extends Lambda implements Function0 {
    public final JavaScriptInterface $jsInterface;
    public final String $methodName;
    public final String $payload;

    public JsMessageAction(String methodName, JavaScriptInterface javaScriptInterface, String payload) {
        super(0);
        this.$methodName = methodName;
        this.$jsInterface = javaScriptInterface;
        this.$payload = payload;
    }

    @Override
    public final Object invoke() {
        if (Intrinsics.areEqual(this.$methodName, "getAppleIdResult")) {
            this.$jsInterface.getListener().invoke("close", this.$payload);
        }
        return Unit.INSTANCE;
    }
}
