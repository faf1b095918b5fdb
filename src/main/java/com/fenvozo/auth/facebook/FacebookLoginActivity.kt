/*
 * Drives a Facebook SDK login inside its own activity. onCreate signs out any current session,
 * registers a callback and starts login with the permissions passed as an intent extra. SDK
 * results reach that callback through onActivityResult and the CallbackManager. A cancel or error
 * stores an action and finishes. A success requests the Graph API edge me/ids_for_business and
 * passes the parsed list to FacebookAccountListAction together with this activity. The stored
 * action runs in onDestroy, and a cancel fallback is used if the activity is destroyed without
 * finish().
 */
package com.fenvozo.auth.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A activity for processing Facebook authentication.
 */
class FacebookLoginActivity : Activity() {
    /**
     * Only finish() sets this, so onDestroy can tell an explicit finish apart from any other
     * destruction.
     */
    private var finished = false
    /**
     * Holds the action that onDestroy runs, at most once.
     */
    private var callback: (() -> Unit)? = null
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var permissions = intent.getStringArrayExtra("permissions")
        // A missing extra becomes an empty permission list instead of failing.
        if (permissions == null) {
            permissions = arrayOf()
        }
        // Any existing Facebook session is signed out before login begins.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    // 로그인 취소된 경우
                    setCallbackAndFinish(FacebookCancelAction.INSTANCE as () -> Unit)
                }

                override fun onError(error: FacebookException) {
                    // AccessToken 이 없이 에러가 발생됨
                    setCallbackAndFinish(FacebookErrorAction(error) as () -> Unit)
                }

                override fun onSuccess(result: LoginResult) {
                    val accessToken = result.accessToken
                    // The token is used both for the Graph request and to build the listener that
                    // receives its parsed result.
                    fetchIdsForBusiness(accessToken, FacebookAccountListAction(accessToken, this@FacebookLoginActivity) as (JSONArray) -> Unit)
                }
            }
        )
        LoginManager.getInstance().logIn(this@FacebookLoginActivity, permissions.toList())
    }

    @Keep
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the SDK callback registered in onCreate would never be invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destruction without finish() replaces any stored action with the cancel fallback.
        if (!finished) {
            callback = FacebookCancelFallbackAction.INSTANCE as () -> Unit
        }
        callback?.let {
            // The field is cleared before the call, so a second onDestroy cannot run the action
            // again.
            callback = null
            it()
        }
    }

    fun setCallbackAndFinish(callback: () -> Unit) {
        this.callback = callback
        finish()
    }

    companion object {
        private fun fetchIdsForBusiness(
            token: AccessToken,
            listener: (JSONArray) -> Unit
        ) {
            val parameters = Bundle()
            // Each returned entry is asked for its id and its app.
            parameters.putString("fields", "id, app")
    
            GraphRequest(
                token,
                "me/ids_for_business",
                parameters,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    processIdsResonse(response, listener)
                }
            ).executeAsync()
        }
    
        /**
         * The listener is called exactly once. For example, {"data":[{"id":"1","app":{"id":"9"}}]}
         * yields [{"fb_id":"1","app_id":"9"}]. A null body or any JSONException, such as a missing
         * "app", yields an empty array, and any entries already parsed are discarded.
         */
        private fun processIdsResonse(response: GraphResponse, listener: (JSONArray) -> Unit) {
            val jsonObject = response.jsonObject
            if (jsonObject != null) {
                try {
                    val resultArray = JSONArray()
                    val jsonArray = jsonObject.getJSONArray("data")
                    val count = jsonArray.length()
                    for (i in 0 until count) {
                        val jsonIdObj = jsonArray.getJSONObject(i)
                        val id = jsonIdObj.getString("id")
                        val appId = jsonIdObj.getJSONObject("app").getString("id")

                        val entry = JSONObject()
                        entry.put("fb_id", id)
                        entry.put("app_id", appId)

                        resultArray.put(entry)
                    }
    
                    listener(resultArray)
                } catch (ignored: JSONException) {
                    listener(JSONArray())
                }
            } else {
                listener(JSONArray())
            }
        }
    }
}
