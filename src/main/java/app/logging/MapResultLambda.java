package app.logging;

import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.TermsCallback;

import java.util.Map;

/**
 * Forwards the captured result, plus the map it receives, to the terms callback.
 */
public final class MapResultLambda extends d6.l_2 implements c6.b_2 {

    public final TermsCallback auth;
    public final int variant;
    public final Result result;

    public MapResultLambda(TermsCallback auth, Result result, int variant) {
        super(1);
        this.variant = variant;
        this.auth = auth;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        // The variant is stored, but both branches behave identically.
        switch (this.variant) {
            case 0: {
                Map map = (Map) obj;
                d6.k_2.f(map, "map");
                this.auth.invoke(this.result, map);
                return P5.p_2.a;
            }
            default: {
                Map map2 = (Map) obj;
                d6.k_2.f(map2, "map");
                this.auth.invoke(this.result, map2);
                return P5.p_2.a;
            }
        }
    }
}
