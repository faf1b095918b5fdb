package com.fenvozo.auth.line;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.linecorp.linesdk.auth.LineLoginResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A callable object representing the action to be performed upon a failed login through a LINE provider.
 * Reports a server error result with an empty map to the LINE provider.
 */
public final class LineServerErrorAction extends Lambda implements Function0 {
    public final LineLoginResult loginResult;

    /**
     * Initializes a `LineServerErrorAction` with the specified login result.
     *
     * @param loginResult the `LineLoginResult` object containing information about the failed login.
     */
    public LineServerErrorAction(LineLoginResult loginResult) {
        super(0);
        // Kept until invoke runs; the error text is read only then.
        this.loginResult = loginResult;
    }

    /**
     * Builds a server error result from the login result and reports it to the LINE provider.
     */
    @Override
    public Object invoke() {
        LineProvider.Companion companion = LineProvider.Companion;
        // The error text is the string form of loginResult.a; if a is null, toString throws and
        // nothing is reported. The map is always empty.
        companion.loginResult(companion.makeServerErrorResult(this.loginResult.getResponseCode().toString()), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
