/*
 * Turns raw two-argument callback calls into reports for a captured target, choosing the handling
 * by the tag fixed at construction. Most tags take a network Result and Response and parse the
 * body as JSON. They then pass the captured callback a success Result, a server-error Result built
 * from the body's code and message, or a -1 error holding the parse exception. The other tags
 * forward upstream results unchanged, pass data to another handler, start a DELETE request for a
 * push token, pop a fragment back stack, or mark required terms as agreed. Each branch casts
 * payload to a different type, so the tag and payload given at construction must match.
 */
package app.dispatch

import androidx.fragment.app.Fragment
import app.lambda.LambdaDispatcher
import app.webview.ListResultCallback
import app.webview.NewsTermsCallback
import app.webview.ResultMapHandler
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.FetchResultHandler
import com.fenvozo.member.auth.RegisterFlow
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import com.fenvozo.push.PushSettings
import com.fenvozo.push.firebase.Firebase
import kotlin.jvm.internal.Lambda
import org.json.JSONException
import org.json.JSONObject
import push.firebase.callbacks.FetchSettingsOrTokenCallback
import push.firebase.callbacks.LoginCallbackHandler
import push.firebase.callbacks.PushSettingsParser
import push.firebase.callbacks.RegisterSettingsCallback
import push.firebase.callbacks.SaveRegisteredDataCallback

/**
 * Two-argument callback; [tag] selects the behaviour and [payload] holds the captured target.
 */
class ApiCallbackHandler(
    val tag: Int,
    val payload: Any?
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Unknown tags, including negative ones and any above 28, fall through to the captcha branch.
     * The result is Unit.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Tags 1, 2, 19, 20 and 21 have no branch here, so they also reach the captcha branch at
        // the end and are read as a Result and a Response.
        when (tag) {
            // Tag 0 ignores both arguments and always reports a success Result.
            0 -> {
                (payload as GoogleResultDispatcher).invoke(Result.successResult)
            }

            // This is the common response pattern. A failed Result goes on unchanged, and its
            // response is never read. A successful Result needs a non-null Response, because
            // response!! throws a NullPointerException that the JSONException handler does not
            // catch. Code 0 gives the success Result. Example: a body with code 1002 and message
            // busy gives makeServerErrorResult(1002, busy). A body that is not a JSON object gives
            // a -1 error carrying the exception text.
            3 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        // Both keys are required even on success, so a body with code 0 but no
                        // message is reported as -1.
                        val message = body.getString("message")
                        if (code == 0) {
                            (payload as DispatchLambda3).invoke(Result.successResult)
                        } else {
                            (payload as DispatchLambda3).invoke(Result.makeServerErrorResult(code, message))
                        }
                    } catch (e: JSONException) {
                        (payload as DispatchLambda3).invoke(Result.makeServerErrorResult(-1, e.toString()))
                    }
                } else {
                    (payload as DispatchLambda3).invoke(result)
                }
            }

            // Tag 4 passes its output to another handler. On code 0 that handler gets the settings
            // parsed from the whole body; on every failure path it gets null. The nested handler's
            // tag must therefore accept a null second argument, as tags 8 and 10 do.
            4 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        if (code == 0) {
                            (payload as ApiCallbackHandler).invoke(
                                Result.successResult,
                                PushSettingsParser.parseSettings(body)
                            )
                        } else {
                            (payload as ApiCallbackHandler).invoke(
                                Result.makeServerErrorResult(code, message),
                                null
                            )
                        }
                    } catch (e: JSONException) {
                        (payload as ApiCallbackHandler).invoke(
                            Result.makeServerErrorResult(-1, e.toString()),
                            null
                        )
                    }
                } else {
                    (payload as ApiCallbackHandler).invoke(result, null)
                }
            }

            // Tag 5 always passes a JSONObject as the second argument: the body's value object on
            // success, and a new empty object on every failure, never null.
            5 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        // value is read before code is checked. An error body must therefore still
                        // hold a value object, or it is reported as -1 instead of with the
                        // server's code.
                        val settingsData = body.getJSONObject("value")
                        if (code == 0) {
                            (payload as RegisterSettingsCallback).invoke(
                                Result.successResult,
                                settingsData
                            )
                        } else {
                            (payload as RegisterSettingsCallback).invoke(
                                Result.makeServerErrorResult(code, message),
                                JSONObject()
                            )
                        }
                    } catch (e: JSONException) {
                        (payload as RegisterSettingsCallback).invoke(
                            Result.makeServerErrorResult(-1, e.toString()),
                            JSONObject()
                        )
                    }
                } else {
                    (payload as RegisterSettingsCallback).invoke(result, JSONObject())
                }
            }

            // Tag 6 reports only a Result to the save callback, with no data.
            6 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val responseBody = JSONObject(String(response!!.body))
                        val code = responseBody.getInt("code")
                        val message = responseBody.getString("message")
                        if (code == 0) {
                            (payload as SaveRegisteredDataCallback).invoke(Result.successResult)
                        } else {
                            (payload as SaveRegisteredDataCallback).invoke(
                                Result.makeServerErrorResult(code, message)
                            )
                        }
                    } catch (jsonException: JSONException) {
                        (payload as SaveRegisteredDataCallback)
                            .invoke(
                                Result.makeServerErrorResult(
                                    -1, jsonException.toString()
                                )
                            )
                    }
                } else {
                    (payload as SaveRegisteredDataCallback).invoke(result)
                }
            }

            // Tag 7 parses the body exactly as tag 4 does; only the captured handler differs.
            7 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        if (code == 0) {
                            (payload as ApiCallbackHandler).invoke(
                                Result.successResult,
                                PushSettingsParser.parseSettings(body)
                            )
                        } else {
                            (payload as ApiCallbackHandler).invoke(Result.makeServerErrorResult(code, message), null)
                        }
                    } catch (jsonException: JSONException) {
                        (payload as ApiCallbackHandler).invoke(Result.makeServerErrorResult(-1, jsonException.toString()), null)
                    }
                } else {
                    (payload as ApiCallbackHandler).invoke(result, null)
                }
            }

            // Tags 8 and 10 pass the Result and the settings, which may be null, straight to their
            // callbacks.
            8 -> {
                val result = p1 as Result
                val pushSettings = p2 as PushSettings?
                (payload as FetchSettingsOrTokenCallback).invoke(result, pushSettings)
            }

            9 -> {
                // Unregisters the push token from the push server.
                val resultCode = p1 as Result
                // p2 is the token to remove. When p1 is not successful, the branch returns without
                // calling anything, so payload is never called.
                val oldToken = p2 as String?
                if (resultCode.isSuccessful) {
                    // The gateway base falls back to a built-in default when the constant is not
                    // set.
                    val gameCenterEndpoint = Constants.get("gateway_url", "https://api.service.example")
                    // A successful result must come with a non-null token, or the !! throws.
                    val finalOldToken = oldToken!!
                    // The service id, which defaults to an empty string, and the token are joined
                    // into the query string exactly as they are, by plain concatenation.
                    val gameCenterUnregisterFinalEndpoint = "$gameCenterEndpoint/mobile-push/v1.0/recipients?game_id=" + Constants.get("service_id", "") + "&push_token=$finalOldToken"
                    val request = Request(gameCenterUnregisterFinalEndpoint, HttpMethod.DELETE, contentType = "application/json")
                        .setModule("PushFirebase").setVersion("2.9.0")
                    // The DELETE response is parsed by a new tag-3 handler. That handler reports
                    // to a DispatchLambda3 built with tag 7, the Firebase payload and the token.
                    Network.performRequest(request, false,
                        ApiCallbackHandler(3, DispatchLambda3(7, payload as Firebase, finalOldToken))
                    )
                }
            }

            10 -> {
                val result = p1 as Result
                val pushSettings = p2 as PushSettings?
                (payload as LoginCallbackHandler).invoke(result, pushSettings)
            }

            11 -> {
                // p1 is ignored, and p2 must be a non-null map. requireActivity throws
                // IllegalStateException if the fragment is no longer attached.
                val userData = p2 as Map<*, *>
                val fragment = payload as Fragment
                val fragmentManager = fragment.requireActivity().getSupportFragmentManager()

                // The pop is skipped once state has been saved, because FragmentManager throws
                // IllegalStateException for back-stack changes after onSaveInstanceState.
                // popBackStack only queues the pop; it does not run it at once.
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.popBackStack()
                }

                // The map is passed on with a success Result, whether or not the pop was queued.
                ResultMapHandler.noopResultAction.invoke(Result.successResult, userData)
            }

            12 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        // Tag 12 reads message only for a non-zero code, so a success body needs
                        // nothing but code.
                        val code = body.getInt("code")
                        if (code == 0) {
                            (payload as LambdaDispatcher).invoke(Result.successResult)
                        } else {
                            val message = body.getString("message")
                            (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(code, message))
                        }
                    } catch (e: JSONException) {
                        (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(-1, e.toString()))
                    }
                } else {
                    (payload as LambdaDispatcher).invoke(result)
                }
            }

            13 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        if (code == 0) {
                            // On code 0 value must be present; it is passed on as the second
                            // argument, which is null on every failure path. The -5000 remap below
                            // affects only error results.
                            val value = body.getString("value")
                            (payload as ApiCallbackHandler).invoke(Result.successResult, value)
                        } else {
                            // Server code -5000 is reported as 46005.
                            val errorCode = if (code == -5000) 46005 else code
                            (payload as ApiCallbackHandler).invoke(
                                Result.makeServerErrorResult(errorCode, message), null
                            )
                        }
                    } catch (jsonException: JSONException) {
                        (payload as ApiCallbackHandler).invoke(Result.makeServerErrorResult(-1, jsonException.toString()), null)
                    }
                } else {
                    (payload as ApiCallbackHandler).invoke(result, null)
                }
            }

            // Tags 14 to 17 forward the Result and the list unchanged. Tag 14 passes them to
            // another handler, and tags 15 to 17 to list callbacks. A null list fails the cast
            // before the target is called.
            14 -> {
                val result = p1 as Result
                val promotionList = p2 as List<*>
                (payload as ApiCallbackHandler).invoke(result, promotionList)
            }

            15 -> {
                val result = p1 as Result
                val promotionCodes = p2 as List<*>
                (payload as ListResultCallback).invoke(result, promotionCodes)
            }

            16 -> {
                val result = p1 as Result
                val paymentMethodKeys = p2 as List<*>
                (payload as ListResultCallback).invoke(result, paymentMethodKeys)
            }

            17 -> {
                val result = p1 as Result
                val settingsList = p2 as List<*>
                (payload as NewsTermsCallback).invoke(result, settingsList)
            }

            18 -> {
                val result = p1 as Result
                // The info string may be null and is forwarded as it is.
                val info = p2 as String?
                (payload as LoginCallback).invoke(result, info)
            }

            // Tags 22 to 24 read return_code and return_message instead of code and message. Tags
            // 22 and 23 are identical. Tag 24 differs only in reporting to a DispatchLambda3.
            22 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val returnCode = body.getInt("return_code")
                        val returnMessage = body.getString("return_message")
                        if (returnCode == 0) {
                            (payload as LambdaDispatcher).invoke(Result.successResult)
                        } else {
                            (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(returnCode, returnMessage))
                        }
                    } catch (e: JSONException) {
                        (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(-1, e.toString()))
                    }
                } else {
                    (payload as LambdaDispatcher).invoke(result)
                }
            }

            23 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val returnCode = body.getInt("return_code")
                        val returnMessage = body.getString("return_message")
                        if (returnCode == 0) {
                            (payload as LambdaDispatcher).invoke(Result.successResult)
                        } else {
                            (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(returnCode, returnMessage))
                        }
                    } catch (e: JSONException) {
                        (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(-1, e.toString()))
                    }
                } else {
                    (payload as LambdaDispatcher).invoke(result)
                }
            }

            24 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val returnCode = body.getInt("return_code")
                        val returnMessage = body.getString("return_message")
                        if (returnCode == 0) {
                            (payload as DispatchLambda3).invoke(Result.successResult)
                        } else {
                            (payload as DispatchLambda3).invoke(Result.makeServerErrorResult(returnCode, returnMessage))
                        }
                    } catch (e: JSONException) {
                        (payload as DispatchLambda3).invoke(Result.makeServerErrorResult(-1, e.toString()))
                    }
                } else {
                    (payload as DispatchLambda3).invoke(result)
                }
            }

            // Tag 25 gives the callback a Boolean rather than a Result. Only a successful call
            // with code 0 and value.is_whiteuser true yields true. A failed call, a non-zero code,
            // a missing field and a non-boolean value all yield false.
            25 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        if (code == 0) {
                            val value = body.getJSONObject("value")
                            val isWhiteUser = value.getBoolean("is_whiteuser")
                            (payload as LambdaDispatcher).invoke(isWhiteUser)
                        } else {
                            (payload as LambdaDispatcher).invoke(false)
                        }
                    } catch (e: JSONException) {
                        (payload as LambdaDispatcher).invoke(false)
                    }
                } else {
                    (payload as LambdaDispatcher).invoke(false)
                }
            }

            26 -> {
                // Only the Result is forwarded, and p2 is ignored.
                val result = p1 as Result
                (payload as FetchResultHandler).invoke(result)
            }

            27 -> {
                // On success, every required term is marked as agreed.
                val result = p1 as Result
                // The terms are changed in place before the list is handed on, so RegisterFlow
                // sees the new flags. An item that is not TermsOfServiceData throws after earlier
                // items have already been changed. A failed Result leaves every flag as it was.
                val termsList = p2 as List<*>

                if (result.isSuccessful) {
                    for (item in termsList) {
                        val tos = item as TermsOfServiceData
                        if (tos.isRequired) {
                            tos.isAgreed = true
                        }
                    }
                }

                (payload as RegisterFlow).invoke(
                    result,
                    termsList
                )
            }

            // Tag 28 has the same outcomes as tag 3, with the failure case handled first.
            28 -> {
                val result = p1 as Result
                val response = p2 as Response?

                if (!result.isSuccessful) {
                    (payload as LambdaDispatcher).invoke(result)
                    // Returning here skips the parsing below, so the response of a failed call is
                    // never dereferenced.
                    return Unit
                }

                try {
                    val json = JSONObject(String(response!!.body))
                    val code = json.getInt("code")
                    val message = json.getString("message")

                    if (code == 0) {
                        (payload as LambdaDispatcher).invoke(Result.successResult)
                    } else {
                        (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(code, message))
                    }
                } catch (e: JSONException) {
                    (payload as LambdaDispatcher).invoke(Result.makeServerErrorResult(-1, e.toString()))
                }
            }

            else -> {
                // Passes the captcha key and image URL on success.
                val result = p1 as Result
                // The target takes three arguments: the Result, the captcha key and the image URL.
                // Both strings are null on every failure path.
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        if (code == 0) {
                            // value and its two fields are read only on code 0. If any of them is
                            // missing, the result is -1 and both strings are null.
                            val valueData = body.getJSONObject("value")
                            val captchaKey = valueData.getString("captcha_key")
                            val imageUrl = valueData.getString("image_url")
                            (payload as WebBridgeCallback).invoke(
                                Result.successResult,
                                captchaKey,
                                imageUrl
                            )
                        } else {
                            (payload as WebBridgeCallback).invoke(
                                Result.makeServerErrorResult(code, message),
                                null,
                                null
                            )
                        }
                    } catch (e: JSONException) {
                        (payload as WebBridgeCallback).invoke(
                            Result.makeServerErrorResult(-1, e.toString()),
                            null,
                            null
                        )
                    }
                } else {
                    (payload as WebBridgeCallback).invoke(
                        result,
                        null,
                        null
                    )
                }
            }
        }
        return Unit
    }
}
