/*
 * Sends the account wakeup request as a JSON POST to the gateway's /mauth/v2/wakeup path. It
 * builds headers from the SDK and app versions, the platform, the optional bearer token and the
 * optional language. The body holds the member number and the market game id. The request is
 * tagged with module and version, and its completion is routed through ApiCallbackHandler and
 * LambdaDispatcher to the captured ActivateAccountHandler.
 */
package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.util.Utils;

import app.dispatch.ApiCallbackHandler;

import app.lambda.LambdaDispatcher;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WakeupRequest extends Lambda implements Function0 {
   public final Context context;
   public final String token;
   public final long memberNo;
   public final ActivateAccountHandler callback;

   public WakeupRequest(Context context, String token, long memberNo, ActivateAccountHandler callback) {
      super(0);
      this.context = context;
      this.token = token;
      this.memberNo = memberNo;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      // The base URL comes from the gateway_url constant, with the given string as the second
      // argument of the lookup.
      String gatewayUrl = Constants.INSTANCE.get("gateway_url", "https://api.gateway.example");
      Context requestContext = context;
      String languageString = Localization.getLanguageString(requestContext);
      Intrinsics.checkNotNullParameter(requestContext, "context");
      // A LinkedHashMap keeps the headers in the order they are inserted.
      Map headers = (Map)(new LinkedHashMap());
      headers.put("SDK-Version", "2.9.0");
      headers.put("Game-Version", Utils.INSTANCE.getAppVersion(requestContext));
      headers.put("platform-type", "MOBILE");
      // A null or empty token sends the request without an authorization header.
      if (token != null && token.length() > 0) {
         headers.put("authorization", "bearer " + token);
      }

      // Accept-Language is left out when no language string is available.
      if (languageString != null) {
         headers.put("Accept-Language", languageString);
      }

      JSONObject body = new JSONObject();
      StoveJSONObjectKt.putIgnoreException(body, "member_no", memberNo);
      StoveJSONObjectKt.putIgnoreException(body, "market_game_id", Constants.INSTANCE.get("market_game_id", ""));
      // The body is serialized to UTF-8 bytes and declared as application/json.
      Request request = new Request(
            gatewayUrl + "/mauth/v2/wakeup",
            HttpMethod.POST,
            body.toString().getBytes(Charsets.UTF_8),
            "application/json",
            headers
      );
      // The activation handler is wrapped twice, so the network layer's completion reaches it only
      // through these two adapters.
      ApiCallbackHandler onComplete = new ApiCallbackHandler(23, new LambdaDispatcher(26, callback));
      // The module and version are set before sending, and the request returned by those calls is
      // the one performed.
      Request versionedRequest = request.setModule("MemberAuth").setVersion("2.9.0");
      Network.INSTANCE.performRequest(versionedRequest, false, onComplete);
      return Unit.INSTANCE;
   }
}
