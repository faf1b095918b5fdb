/*
 * Runs one action requested by a web page's JavaScript and reports back through the callback held
 * by StoveJavaScriptInterface. invoke dispatches on the action name. Query actions build a JSON
 * payload, wrap it with makeJavascriptCallback for the given callbackId and pass that string on.
 * Close, refresh and data-forwarding actions pass the raw data through untouched. Every path
 * returns Unit.INSTANCE, and an unknown action does nothing.
 */
package com.fenvozo.view;

import kotlin.Unit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GameProfile;
import com.fenvozo.auth.SdkInfo;
import com.fenvozo.auth.User;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.util.Utils;
import com.fenvozo.log.CommonLog;

import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captures the arguments of one JavaScript call; invoke takes no parameters and reads them from
 * these fields.
 */
public final class JavascriptActionHandler extends Lambda implements Function0 {

	public final String action;
	public final StoveJavaScriptInterface jsInterface;
	public final String data;
	public final String callbackId;

	public JavascriptActionHandler(String action, StoveJavaScriptInterface jsInterface, String data,
			String callbackId) {
		super(0);
		this.action = action;
		this.jsInterface = jsInterface;
		this.data = data;
		this.callbackId = callbackId;
	}

	@Override
	public final Object invoke() {
      try {
        String action = this.action;
        // A null action throws NullPointerException here. Dispatch is on String.hashCode, and each
        // case re-checks equals because different strings can share a hash; a colliding name
        // returns without calling back.
        int hashCode = action.hashCode();
        String data = this.data;
        StoveJavaScriptInterface stoveJavaScriptInterface = this.jsInterface;
        String callbackId = this.callbackId;
        switch (hashCode) {
            case -1387710753:
                if (action.equals("getAllStoveValue")) {
                    // A null result from SdkInfo is passed on as a null payload rather than as the
                    // string "null".
                    JSONObject allValue = SdkInfo.getAllValue(stoveJavaScriptInterface.context);
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, StoveJavaScriptInterface.Companion.makeJavascriptCallback(callbackId, allValue != null ? allValue.toString() : null, null), callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case -1325422383:
                // Forwards data as it is, without wrapping it through makeJavascriptCallback, so
                // the callback receives the page's own string.
                if (action.equals("closeCommunity")) {
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, data, callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case -129650166:
                if (action.equals("getStoveValue")) {
                    // data goes to SdkInfo.getValue unparsed, unlike the getValue action below,
                    // which parses it as JSON.
                    JSONObject value = SdkInfo.getValue(stoveJavaScriptInterface.context, data);
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, StoveJavaScriptInterface.Companion.makeJavascriptCallback(callbackId, value != null ? value.toString() : null, null), callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case -120664351:
                // Closing is left to the callback; this handler only relays the action with its
                // data.
                if (action.equals("closeWebview")) {
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, data, callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case -56506402:
                // As with closeCommunity, the refresh request is only forwarded; this handler does
                // no token work itself.
                if (action.equals("refreshToken")) {
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, data, callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case 483103770:
                if (action.equals("getDeviceInfo")) {
                    // Builds a nested object: market_game_id at the top level, with device_id,
                    // os_name, adid and runningPlatformType under device_info.
                    JSONObject deviceInfoResult = new JSONObject();
                    StoveJSONObjectKt.putIgnoreException(deviceInfoResult, "market_game_id", Constants.INSTANCE.get("market_game_id", ""));
                    JSONObject deviceInfo = new JSONObject();
                    Utils utils = Utils.INSTANCE;
                    Context context = stoveJavaScriptInterface.context;
                    StoveJSONObjectKt.putIgnoreException(deviceInfo, "device_id", utils.getDeviceId(context));
                    StoveJSONObjectKt.putIgnoreException(deviceInfo, "os_name", "android");
                    StoveJSONObjectKt.putIgnoreException(deviceInfo, "adid", CommonLog.INSTANCE.makeDeviceInfo().optString("adid"));
                    StoveJSONObjectKt.putIgnoreException(deviceInfo, "runningPlatformType", utils.getRunningPlatformType(context));
                    StoveJSONObjectKt.putIgnoreException(deviceInfoResult, "device_info", deviceInfo);
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, StoveJavaScriptInterface.Companion.makeJavascriptCallback(callbackId, deviceInfoResult.toString(), null), callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case 1388468386:
                if (action.equals("getVersion")) {
                    JSONObject version = new JSONObject();
                    // The version string is a literal, so every call returns the same answer.
                    StoveJSONObjectKt.putIgnoreException(version, "SDK-Version", "2.9.0");
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, StoveJavaScriptInterface.Companion.makeJavascriptCallback(callbackId, version.toString(), null), callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case 1766738026:
                // Passes the page's data to the callback unchanged, together with the action name
                // so the receiver can tell it apart.
                if (action.equals("sendingDataToClient")) {
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, data, callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            case 1967798203:
                if (action.equals("getValue")) {
                    JSONObject valueResult = new JSONObject();
                    JSONObject response;
                    try {
                        // A null data is read as an empty object, so getString("key") then throws,
                        // and the reply is code 39002 with "Invalid Params".
                        JSONObject params = new JSONObject(data == null ? "{}" : data);
                        String key = params.getString("key");
                        AccessToken accessToken = Auth.getAccessToken();
                        User user;
                        GameProfile gameProfile;
                        JSONObject properties;
                        // If any link from the access token down to the game profile properties is
                        // missing, the lookup falls back to an empty object, so the result comes
                        // from the caller's default.
                        if (accessToken == null || (user = accessToken.getUser()) == null
                                || (gameProfile = user.getGameProfile()) == null
                                || (properties = gameProfile.getProperties()) == null) {
                            properties = new JSONObject();
                        }
                        // The game profile property wins; otherwise the caller's "default" is used.
                        Object value;
                        // Example: with properties {"lang":"en"}, the key "lang" returns "en";
                        // with the key "theme" and no default, opt returns null and the reply is
                        // code 39403. A JSON null default is JSONObject.NULL, which is not null,
                        // so it counts as success.
                        if (!properties.has(key)) {
                            value = params.opt("default");
                        } else {
                            value = properties.get(key);
                        }
                        if (value == null) {
                            // put returns the same JSONObject, so response is valueResult with
                            // both fields filled in.
                            valueResult.put("return_code", 39403);
                            response = valueResult.put("return_message", "Not Exist Key");
                        } else {
                            valueResult.put("return_code", 0);
                            valueResult.put("return_message", "Success");
                            valueResult.put("key", key);
                            response = valueResult.put("value", value);
                        }
                    } catch (JSONException e) {
                        // put can itself throw JSONException here; that exception escapes to the
                        // outer catch and is rethrown unchecked.
                        valueResult.put("return_code", 39002);
                        response = valueResult.put("return_message", "Invalid Params");
                    }
                    ((Function3) stoveJavaScriptInterface.callback).invoke(action, StoveJavaScriptInterface.Companion.makeJavascriptCallback(callbackId, response.toString(), null), callbackId);
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            default:	
				// Unknown actions return without invoking the callback, so the page gets no reply
				// for them.
				return Unit.INSTANCE;
        }
      } catch (JSONException e) {
          throw sneakyThrow(e);
      }
    }

    // Rethrows a checked exception without declaring it, since the functional interface declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
