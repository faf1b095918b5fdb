package com.fenvozo.auth.line;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * A callback that reports a successful Line authentication together with the provided map values.
 */
public final class LineMapCallback extends Lambda implements Function0 {
    public final Map map;

    /**
     * Initializes a `LineMapCallback` with the specified values.
     *
     * @param map The map values returned from the Line authentication process.
     */
    public LineMapCallback(Map map) {
        super(0);
        // The map is stored as given, not copied; it is reported as it is when invoke runs.
        this.map = map;
    }

    /**
     * Reports the success result and the map to the Line provider's login result.
     */
    @Override
    public Object invoke() {
        // Success is reported with the map received at construction, not with an empty map.
        LineProvider.Companion.loginResult(Result.Companion.getSuccessResult(), map);
        return Unit.INSTANCE;
    }
}
