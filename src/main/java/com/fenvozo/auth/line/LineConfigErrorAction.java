package com.fenvozo.auth.line;

import com.fenvozo.base.result.Result;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;
import kotlin.Pair;

/**
 * Represents an action that produces a configuration error result for the Line login process.
 */
public final class LineConfigErrorAction extends Lambda implements Function0 {
    public static final LineConfigErrorAction INSTANCE = new LineConfigErrorAction();

    public LineConfigErrorAction() {
        super(0);
    }

    /**
     * Invokes the configuration error action and returns the result.
     *
     * @return A Result object containing the configuration error information.
     */
    @Override
    public Object invoke() {
        // The suggestion names the AndroidManifest meta-data key that has to be set.
        Map extra = MapsKt.mapOf(new Pair("suggestion", "set 'com.fenvozo.auth.line.channel_id'' to meta-data in AndroidManifest.xml"));
        // A new Result is built on each call and returned, not reported; the caller decides what
        // to do with it.
        return new Result("com.fenvozo.auth.line", 30701, "LineConfigError", extra);
    }
}
