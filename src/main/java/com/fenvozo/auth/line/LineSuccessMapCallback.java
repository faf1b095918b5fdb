package com.fenvozo.auth.line;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Invokes the given callback function with the success result and the provider's map.
 */
public final class LineSuccessMapCallback extends Lambda implements Function0 {
    public final Function2 callback;
    public final LineProvider provider;

    /**
     * Initializes a `LineSuccessMapCallback` with the specified callback function and provider.
     *
     * @param callback The callback function to be invoked with the success result and map.
     * @param provider The provider whose map is passed to the callback function.
     */
    public LineSuccessMapCallback(Function2 callback, LineProvider provider) {
        // Only the provider is stored, not its map. The map is read when invoke runs.
        super(0);
        this.callback = callback;
        this.provider = provider;
    }

    /**
     * Invokes the callback function with the success result and the provider's map.
     */
    @Override
    public Object invoke() {
        Result result = Result.Companion.getSuccessResult();
        // Because getMap is called here, a map set after construction, for example by
        // LineMapUpdater, is the one passed on.
        this.callback.invoke(result, this.provider.getMap());
        return Unit.INSTANCE;
    }
}
