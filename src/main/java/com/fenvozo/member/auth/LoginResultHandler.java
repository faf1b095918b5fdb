/*
 * Continues a provider login by choosing the next account step from the provider result and the
 * provider's login map. Every path ends in the captured AccountLinkHandler, either directly or
 * through a follow-up request. For provider type 101, it may copy a new recall token into the
 * stored access token and restart the token job. For other types, a failed result goes straight to
 * the link handler. A successful one leads to a "v4" link request for a first play, to a member
 * registration, or to a "v5" link request built from a parsed access token. The three ObjectRef
 * fields are read only when the registration path runs.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import app.lambda.LambdaDispatcher;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.MapsKt;

public final class LoginResultHandler extends Lambda implements Function2 {
   public final Provider provider;
   public final User user;
   public final Activity activity;
   public final AccountLinkHandler linkHandler;
   public final List providerList;
   public final ObjectRef firstRef;
   public final ObjectRef secondRef;
   public final ObjectRef thirdRef;

   public LoginResultHandler(Provider provider, User user, Activity activity, AccountLinkHandler linkHandler, List providerList, ObjectRef firstRef, ObjectRef secondRef, ObjectRef thirdRef) {
      super(2);
      this.provider = provider;
      this.user = user;
      this.activity = activity;
      this.linkHandler = linkHandler;
      this.providerList = providerList;
      this.firstRef = firstRef;
      this.secondRef = secondRef;
      this.thirdRef = thirdRef;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Result result = (Result) o;
      Map providerLoginMap = (Map) o1;
      // Both arguments must be non-null; individual map entries may still be missing.
      Intrinsics.checkNotNullParameter(result, "providerResult");
      Intrinsics.checkNotNullParameter(providerLoginMap, "providerLoginMap");
      // On the type 101 path the success of the result is never checked; the link handler always
      // gets it, with null environment and reason.
      if (provider.getProviderType() == 101) {
         String recallToken = (String)providerLoginMap.get("recall_token");
         if (recallToken == null) {
            // A missing recall_token becomes empty, which skips the token update below.
            recallToken = "";
         }

         AccessToken accessToken = Auth.getAccessToken();
         // Throws if no access token is stored, so this path assumes the user is already signed
         // in.
         Intrinsics.checkNotNull(accessToken);
         boolean hasRecallToken;
         if (accessToken.getRecallToken().length() > 0) {
            hasRecallToken = true;
         } else {
            hasRecallToken = false;
         }

         // The update runs only when both the new and the stored recall token are non-empty. For
         // example, stored "" with new "abc" leaves the token unchanged.
         if (recallToken.length() > 0 && hasRecallToken) {
            accessToken = Auth.getAccessToken();
            Intrinsics.checkNotNull(accessToken);
            JSONObject tokenJson = accessToken.toJSONObject();
            StoveJSONObjectKt.putIgnoreException(tokenJson, "recall_token", recallToken);
            LambdaDispatcher authHelper = user.getAuthHelper();
            // With no auth helper, only the handoff of the updated JSON is skipped; the token job
            // is still restarted.
            if (authHelper != null) {
               authHelper.invoke(tokenJson);
            }

            Context applicationContext = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            Auth.restartAccessTokenJob(applicationContext);
         }

         linkHandler.invoke(result, (String)null, (String)null);
      } else {
         // May be null when the map lacks loginEnvironment; it is passed on as it is.
         String loginEnvironment = (String)providerLoginMap.get("loginEnvironment");
         if (!result.isSuccessful()) {
            linkHandler.invoke(result, loginEnvironment, (String)null);
         } else {
            Context applicationContext = activity.getApplicationContext();
            int providerType = provider.getProviderType();
            // Only the exact string "Y" counts as a first play; any other value or a missing key
            // falls through.
            if (providerLoginMap.containsKey("game_first_play_yn") && Intrinsics.areEqual(providerLoginMap.get("game_first_play_yn"), "Y")) {
               String token = (String)providerLoginMap.get("token");
               if (token == null) {
                  token = "";
               }

               Intrinsics.checkNotNull(applicationContext);
               // Index 0 makes SignTypeCallback report "signup" to the link handler.
               SignTypeCallback signUpCallback = new SignTypeCallback(linkHandler, loginEnvironment, 0);
               User.requestLinkAccount(user, applicationContext, "v4", providerType, providerLoginMap, token, signUpCallback);
            } else if (!providerLoginMap.containsKey("access_token_result") || provider.getProviderType() != 1 && provider.getProviderType() != 101) {
               // A mutable copy gets regist_flag "1", so the original map, which goes to the
               // continuation, is left unchanged.
               Map registrationMap = MapsKt.toMutableMap(providerLoginMap);
               registrationMap.put("regist_flag", "1");
               Intrinsics.checkNotNull(applicationContext);
               // The references are read now, so values assigned to them after this handler was
               // built are the ones sent.
               String first = (String)firstRef.element;
               String second = (String)secondRef.element;
               String third = (String)thirdRef.element;
               Auth.requestMemberRegistration(
                     applicationContext,
                     providerType,
                     registrationMap,
                     providerList,
                     first,
                     second,
                     third,
                     (Function2) new AuthFlowContinuation(providerType, applicationContext, provider, linkHandler, user, loginEnvironment, providerLoginMap, 1)
               );
            } else {
               Object accessTokenResult = providerLoginMap.get("access_token_result");
               Intrinsics.checkNotNull(accessTokenResult);
               String accessTokenJson = (String)accessTokenResult;
               JSONObject response;
               // Malformed JSON is rethrown unchecked out of invoke, and in that case the link
               // handler is not called.
               try {
                  response = new JSONObject(accessTokenJson);
               } catch (JSONException e) {
                  throw sneakyThrow(e);
               }

               JSONObject tokenJson;
               // A response with an account_info object is converted with an empty extra map; any
               // other response is treated as a plain token response.
               if (response.optJSONObject("account_info") == null) {
                  tokenJson = MemberGateway.convertTokenResponse(response);
               } else {
                  tokenJson = MemberGateway.convertAccountInfo(response, MapsKt.emptyMap(), false);
               }

               AccessToken accessToken = new AccessToken(tokenJson);
               Intrinsics.checkNotNull(applicationContext);
               String token = accessToken.getToken();
               // Index 1 makes SignTypeCallback report "signin"; the link uses "v5" and the token
               // from the converted response.
               SignTypeCallback signInCallback = new SignTypeCallback(linkHandler, loginEnvironment, 1);
               User.requestLinkAccount(user, applicationContext, "v5", providerType, providerLoginMap, token, signInCallback);
            }
         }
      }

      return Unit.INSTANCE;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original exception object propagates unchanged. The
      // RuntimeException return type only lets callers write throw at the call site.
      throw (T) thrown;
   }
}
