/*
 * Routes two-argument callback calls by an integer tag fixed at construction. Most tags treat the
 * first argument as a network Result and the second as a Response: they parse the JSON body and
 * pass the target held in payload a success Result, a server-error Result, or a -1 parse-error
 * Result. Other tags forward upstream results unchanged, start a follow-up DELETE request, update
 * terms data, or run helpers that write into a list or map held in payload. Each branch casts
 * payload to its own type, so a tag paired with the wrong payload throws ClassCastException. Some
 * branches pass their output to another ApiCallbackHandler, so calls can chain.
 */
package app.dispatch

import androidx.fragment.app.Fragment
import app.lambda.LambdaContext
import app.lambda.LambdaDispatcher
import app.webview.ListResultCallback
import app.webview.NewsTermsCallback
import app.webview.ResultMapHandler
import classes.ClassEntry
import classifiers.ClassifierDescriptor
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
import deferred.DeferredAction
import games.signin.ConsentAuthFlow
import kotlin.jvm.internal.Lambda
import lookup.ResultLookup
import mapping.ClassMapping
import org.json.JSONException
import org.json.JSONObject
import push.firebase.callbacks.FetchSettingsOrTokenCallback
import push.firebase.callbacks.LoginCallbackHandler
import push.firebase.callbacks.PushSettingsParser
import push.firebase.callbacks.RegisterSettingsCallback
import push.firebase.callbacks.SaveRegisteredDataCallback
import qualifiers.TypeQualifiers
import targets.QualifierTarget
import tasks.TaskRunner
import types.ReturnType
import types.TypeProjection
import typeusage.TypeQualifierInfo
import typeusage.TypeUsage

/**
 * Two-argument callback; [tag] selects the behaviour and [payload] holds the captured target.
 */
class ApiCallbackHandler(
    val tag: Int,
    val payload: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Returns [qualifier] if any list item is found by the lookup in [payload], else null.
     */
    fun ifPresent(list: List<*>, qualifier: Any): Any? {
        // The lookup comes from payload, so this helper only works for a handler whose payload is
        // a ResultLookup, as with tag 1. The loop stops at the first entry for which find returns
        // non-null. An empty list, or one with no match, leaves null. Every item is cast to
        // ClassEntry, so any other kind of item throws as soon as the loop reaches it. Example:
        // with three entries where only the second matches, find runs twice and the qualifier is
        // returned.
        val criteria = payload as ResultLookup
        var matchedItem: Any? = null
        for (item in list) {
            if (criteria.find(item as ClassEntry) != null) {
                // The value returned is the qualifier argument itself, not the entry that matched.
                matchedItem = qualifier
                break
            }
        }
        return matchedItem
    }

    /**
     * Adds a usage record for [returnType] and its type arguments to the list in [payload].
     */
    fun collectTypeUsages(returnType: ReturnType, context: LambdaContext) {
        // The resolved context is also the one handed to the recursive calls below, so each type
        // argument resolves its qualifiers on top of what its enclosing type already resolved.
        val resolvedContext = TypeQualifiers.resolve(
            context,
            returnType.declaration()
        )

        // Type-use qualifiers of the resolved context, if any.
        val annotations = resolvedContext.annotations()

        // Qualifier info is attached only when the resolved annotations hold an entry for the
        // TYPE_USE target; otherwise the record is stored with null info. Only nullability and the
        // marked flag are copied, while the second and third slots are fixed to null and false.
        var qualifierInfo: TypeQualifierInfo? = null
        if (annotations != null) {
            val typeUseValue = annotations.byTarget[QualifierTarget.TYPE_USE]
            if (typeUseValue != null) {
                qualifierInfo = TypeQualifierInfo(
                    typeUseValue.nullability,
                    null,
                    false,
                    typeUseValue.isMarked
                )
            }
        }
        val typeUsage = TypeUsage(returnType, qualifierInfo)
        // The record for the outer type is added before its arguments are visited, so the list is
        // in pre-order. Example: for a Map type with arguments String and a star, the list grows
        // by Map, then String with its own qualifier lookup, then the star's projected type with
        // null info, three records in all.
        val out = payload as ArrayList<TypeUsage>
        out.add(typeUsage)

        // Star projections get a plain record; other arguments are walked recursively.
        val typeArguments = returnType.arguments()
        for (arg in typeArguments) {
            val typeProjection = arg as TypeProjection
            if (typeProjection.isStarProjection()) {
                // Wildcard arg `*` gets a plain usage record.
                val projectedType = typeProjection.projectedType()
                // Star projections are not walked, so the arguments of the projected type are
                // never recorded.
                out.add(TypeUsage(projectedType, null))
            } else {
                // Concrete type arg gets walked recursively.
                val projectedType = typeProjection.projectedType()
                // Payload is read again in each call, so every nested argument adds its own
                // record, and those of its arguments, to the same list.
                collectTypeUsages(projectedType, resolvedContext)
            }
        }
    }

    /**
     * Maps a Kotlin simple name to its JVM type descriptor in the map held by [payload].
     */
    fun registerClassMapping(kotlinSimpleName: String, javaInternalName: String) {
        // Example: simple name Foo with internal name com/x/Foo stores the key basePackage/Foo
        // with the value Lcom/x/Foo;, which is the JVM descriptor form for an object type. A later
        // call with the same simple name replaces the earlier descriptor.
        val key = ClassMapping.basePackage + "/" + kotlinSimpleName
        val descriptor = "L$javaInternalName;"
        (payload as LinkedHashMap<String, String>)[key] = descriptor
    }

    /**
     * Tag 1 returns the lookup result and tag 20 returns a Boolean. Every other branch returns
     * Unit. What p1 and p2 mean depends entirely on the tag.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            // Tag 0 ignores both arguments and always reports success.
            0 -> {
                (payload as GoogleResultDispatcher).invoke(Result.getSuccessResult())
            }

            1 -> {
                // Tag 1 needs a non-null p2, because a null qualifier fails the cast before the
                // lookup runs.
                return ifPresent(p1 as List<*>, p2 as Any)
            }

            2 -> {
                // Tag 2 only fills the TypeUsage list held in payload and returns Unit.
                collectTypeUsages(p1 as ReturnType, p2 as LambdaContext)
            }

            // Tag 3 is the basic form of the response pattern that later tags vary. A failed
            // Result is forwarded unchanged, and its response is never read. A successful Result
            // must come with a non-null Response: otherwise response!! throws a
            // NullPointerException, which the JSONException handler does not catch. Code 0 gives
            // the success Result. Any other code gives a server error built from the body's code
            // and message. Example: a body with code 1002 and message busy yields
            // makeServerErrorResult(1002, busy).
            3 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        // getInt and getString throw JSONException when their key is missing. A
                        // body without message is therefore reported as error -1, even when its
                        // code is 0.
                        val message = body.getString("message")
                        if (code == 0) {
                            (payload as DispatchLambda3).invoke(Result.getSuccessResult())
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

            // Tag 4 parses the body as tag 3 does, but passes its output to another handler. On
            // code 0 that handler gets the settings parsed from the whole body; on every failure
            // path it gets null. The nested handler's tag must therefore accept a null second
            // argument, as tags 8 and 10 do.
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
                                Result.getSuccessResult(),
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

            // Tag 5 never passes null as the second argument. On code 0 it passes the body's value
            // object; on every failure it passes a new empty JSONObject.
            5 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        // value is read before code is checked. An error body that lacks a value
                        // object therefore lands in the JSONException branch and is reported as -1
                        // instead of with the server's code.
                        val settingsData = body.getJSONObject("value")
                        if (code == 0) {
                            (payload as RegisterSettingsCallback).invoke(
                                Result.getSuccessResult(),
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

            // Tag 6 is the one-argument form of the pattern: the save callback receives only a
            // Result.
            6 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val responseBody = JSONObject(String(response!!.body))
                        val code = responseBody.getInt("code")
                        val message = responseBody.getString("message")
                        if (code == 0) {
                            (payload as SaveRegisteredDataCallback).invoke(Result.getSuccessResult())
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

            // Tag 7 handles the body exactly as tag 4 does. The two differ only in the handler
            // captured as payload.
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
                                Result.getSuccessResult(),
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

            // Tags 8 and 10 are pass-throughs: the Result and the settings, which may be null, go
            // unchanged to the captured callback.
            8 -> {
                val result = p1 as Result
                val pushSettings = p2 as PushSettings?
                (payload as FetchSettingsOrTokenCallback).invoke(result, pushSettings)
            }

            9 -> {
                // Unregisters the push token from the push server.
                val resultCode = p1 as Result
                // p2 is the token to remove. When p1 is not successful, the branch does nothing,
                // and payload is never called.
                val oldToken = p2 as String?
                if (resultCode.isSuccessful) {
                    // The gateway base falls back to a built-in default when the constant is not
                    // set. The service id falls back to an empty string.
                    val gameCenterEndpoint = Constants.get("gateway_url", "https://api.service.example")
                    // A successful result must come with a non-null token, or the !! throws.
                    val finalOldToken = oldToken!!
                    // The service id and token are joined into the query string exactly as they
                    // are, by plain concatenation.
                    val gameCenterUnregisterFinalEndpoint = "$gameCenterEndpoint/mobile-push/v1.0/recipients?game_id=" + Constants.get("service_id", "") + "&push_token=$finalOldToken"
                    val request = Request(gameCenterUnregisterFinalEndpoint, HttpMethod.DELETE, contentType = "application/json")
                        .setModule("PushFirebase").setVersion("2.9.0")
                    // The DELETE response is parsed by a new tag-3 handler. That handler reports
                    // its Result to a DispatchLambda3 built with tag 7, the Firebase payload and
                    // the token.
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
                // IllegalStateException if the fragment is no longer attached to an activity.
                val userData = p2 as Map<*, *>
                val fragment = payload as Fragment
                val fragmentManager = fragment.requireActivity().getSupportFragmentManager()

                if (!fragmentManager.K()) {
                    fragmentManager.N()
                }

                // The user data is passed on with a success Result, whether or not the fragment
                // manager step above ran.
                ResultMapHandler.noopResultAction.invoke(Result.getSuccessResult(), userData)
            }

            12 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        // Unlike tag 3, tag 12 reads message only for a non-zero code, so a
                        // success body needs nothing but code.
                        val code = body.getInt("code")
                        if (code == 0) {
                            (payload as LambdaDispatcher).invoke(Result.getSuccessResult())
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
                            // value is needed only when code is 0, and it is passed on as the
                            // second argument. Every failure path passes null there instead. The
                            // existing -5000 remap applies only on the error path.
                            val value = body.getString("value")
                            (payload as ApiCallbackHandler).invoke(Result.getSuccessResult(), value)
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

            // Tags 14 to 17 forward a Result and a list unchanged. A null list fails the cast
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
                (payload as AuthResultCallback).invoke(result, info)
            }

            19 -> {
                // Tag 19 needs both names to be non-null strings. Each call adds or replaces
                // exactly one entry in the map held in payload.
                val simpleName = p1 as String
                val internalName = p2 as String
                registerClassMapping(simpleName, internalName)
            }

            20 -> {
                // Both descriptors must equal the flow's two fields.
                val signature = p1 as ClassifierDescriptor?
                val fieldDescriptor = p2 as ClassifierDescriptor?
                val bridge = payload as ConsentAuthFlow
                // The comparison uses equals, so two nulls match a flow whose fields are both
                // null. This branch returns a Boolean to the caller instead of Unit.
                return signature == bridge.intent && fieldDescriptor == bridge.pending
            }

            21 -> {
                val index = p2 as Int?
                val pairs = payload as List<*>
                // p1 is ignored. The index, which may be null, and the list held in payload are
                // wrapped in a DeferredAction with tag 12 and posted to TaskRunner instead of
                // being used here.
                TaskRunner.post(DeferredAction(12, index, pairs))
            }

            22 -> {
                // Tags 22 to 24 read return_code and return_message instead of code and message;
                // otherwise they follow tag 3. Tags 22 and 23 are identical and report to a
                // LambdaDispatcher. Tag 24 reports to a DispatchLambda3.
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val returnCode = body.getInt("return_code")
                        val returnMessage = body.getString("return_message")
                        if (returnCode == 0) {
                            (payload as LambdaDispatcher).invoke(Result.getSuccessResult())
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
                            (payload as LambdaDispatcher).invoke(Result.getSuccessResult())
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
                            (payload as DispatchLambda3).invoke(Result.getSuccessResult())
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

            // Tag 25 reports a Boolean, not a Result. It reports true only when the call
            // succeeded, code is 0 and value.is_whiteuser is true. A failed call, a non-zero code
            // and a malformed body all give false, so the target cannot tell them apart.
            25 -> {
                val result = p1 as Result
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        if (code == 0) {
                            val value = body.getJSONObject("value")
                            // getBoolean accepts a JSON boolean, or the strings true and false in
                            // any case. Any other value throws, which also ends as false.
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
                // sees the updated flags. Every item must be TermsOfServiceData. Otherwise the
                // cast throws partway through, after earlier items have already changed. A failed
                // Result passes the list on with its flags untouched.
                val termsList = p2 as List<*>

                if (result.isSuccessful) {
                    for (item in termsList) {
                        val tos = item as TermsOfServiceData
                        if (tos.isRequired()) {
                            tos.setAgreed(true)
                        }
                    }
                }

                (payload as RegisterFlow).invoke(
                    result,
                    termsList
                )
            }

            // Tag 28 gives the same outcomes as tag 3, with the failure case handled first by an
            // early return.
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
                        (payload as LambdaDispatcher).invoke(Result.getSuccessResult())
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
                // Any tag without its own branch lands here, which in this handler means negative
                // tags or tags above 28. The target takes three arguments: the Result, the captcha
                // key and the image URL. Both strings are null on every failure path.
                val response = p2 as Response?
                if (result.isSuccessful) {
                    try {
                        val body = JSONObject(String(response!!.body))
                        val code = body.getInt("code")
                        val message = body.getString("message")
                        if (code == 0) {
                            // value, captcha_key and image_url are read only on code 0. If any of
                            // them is missing, the JSONException branch reports -1 with both
                            // strings null.
                            val valueData = body.getJSONObject("value")
                            val captchaKey = valueData.getString("captcha_key")
                            val imageUrl = valueData.getString("image_url")
                            (payload as WebBridgeCallback).invoke(
                                Result.getSuccessResult(),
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
