/*
 * Sends a game-log payload to the gateway as the body of a coroutine. A caller builds it with a
 * context, a payload and a token. create copies those three into a fresh instance bound to a new
 * continuation, and invoke runs that instance's invokeSuspend once. invokeSuspend builds one POST
 * request and hands it to the network layer without suspending, then returns Unit.
 */
package logging;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import java.util.Collections;


public final class GameLogSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final java.lang.String payload;
    public final android.content.Context context;
    public final java.lang.String accessToken;

    public GameLogSender(android.content.Context context, java.lang.String payload, java.lang.String accessToken, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.payload = payload;
        this.accessToken = accessToken;
    }

    @Override
    public final Continuation create(java.lang.Object obj, Continuation continuation) {
        android.content.Context context = this.context;
        java.lang.String str = this.payload;
        java.lang.String str2 = this.accessToken;
        return new GameLogSender(context, str, str2, continuation);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        // The first argument is cast to CoroutineScope only to match create's signature; create
        // ignores it.
        GameLogSender sender = (GameLogSender) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sender.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Constants constants = Constants.INSTANCE;
        // The gateway base URL is read from the constants store under mega_gateway_url, with the
        // second argument passed as the fallback.
        java.lang.String gatewayUrl = constants.get("mega_gateway_url", "https://api.gateway.example");
        java.lang.String body = this.payload;
        java.nio.charset.Charset charset = Charsets.UTF_8;
        // The payload is sent verbatim as UTF-8 bytes under a form-urlencoded content type, so it
        // must already be encoded that way; the setgamelog path is appended to the base URL and
        // the token travels in a bearer Authorization header.
        Request request = new Request(gatewayUrl + "/gamelog/v2.0/setgamelog", HttpMethod.POST, body.getBytes(charset), "application/x-www-form-urlencoded", Collections.singletonMap("Authorization", "bearer " + this.accessToken)).setModule("Log").setVersion("2.9.0");
        Network.INSTANCE.performRequest(this.context, request, true);
        return Unit.INSTANCE;
    }
}
