/*
 * ZipDownloadLambda builds one with variant 1 and passes it to Resources.loadStringsForLanguage,
 * so a map handed to it there reaches the callback together with the zip result.
 */
package app.logging;

import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards the captured result, plus the map it receives, to the listener.
 */
public final class MapResultLambda extends Lambda implements Function1 {

    /**
     * Called as auth(result, map), result first.
     */
    public final Function2 auth;
    public final int variant;
    public final Result result;

    public MapResultLambda(Function2 auth, Result result, int variant) {
        super(1);
        this.variant = variant;
        this.auth = auth;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both variants run the same code.
        switch (this.variant) {
            case 0: {
                Map map = (Map) obj;
                // A null map throws before auth is called.
                Intrinsics.checkNotNullParameter(map, "map");
                this.auth.invoke(this.result, map);
                return Unit.INSTANCE;
            }
            default: {
                Map map2 = (Map) obj;
                Intrinsics.checkNotNullParameter(map2, "map");
                this.auth.invoke(this.result, map2);
                return Unit.INSTANCE;
            }
        }
    }
}
