/*
 * Runs one of many unrelated no-argument bodies chosen by an integer kind, and each body casts the
 * untyped target and arg slots to the types it needs. Some bodies finish billing work: they hand
 * results and product lists to callbacks, or classify restored purchases and pass each one back to
 * the store object. Several bodies build JSON bodies or header maps from configured constants and
 * the current access token, then send a request whose reply goes to a wrapped callback. Others
 * build reflection values for constructors, supertypes, type arguments and annotation text, and
 * one stores a language choice and notifies observers. A caller must pair each kind with the
 * target and arg types its body casts to, or the body fails with a ClassCastException.
 */
package app.dispatch

import I6.Q_2
import android.content.Context
import android.view.View
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.localization.LocalizationObserver
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.base.util.Utils
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.google.RepaymentActivity
import com.fenvozo.iap.internal.Ooap
import com.fenvozo.log.CommonLog
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import com.fenvozo.push.PushSettings
import com.fenvozo.view.CloseButtonImage
import com.fenvozo.view.ViewActivity
import com.fenvozo.view.ViewUI
import e7.S_2
import e7.b0_2
import l6.e0_2
import l6.f0_2
import l6.p0_2
import l6.q0_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

// Groups several no-argument lambdas; [kind] selects the body that runs.
class DispatchLambda2(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Bodies run only for their effects return Unit. The others return what they build, such as a
     * list, a type, a File, a SharedPreferences or a String.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // arg must be a JSONObject. It is passed on as its JSON text, together with the
            // activity and the activity's f field.
            val activity = this.target as RepaymentActivity
            RepaymentActivity.b(activity, activity.f, (this.arg as JSONObject).toString())
            Unit
        }
        // On success the callback gets a new list made by calling copy() on each entry of
        // google.f, not the list that google holds.
        1 -> {
            val result = Result.successResult
            val google = this.arg as Google
            val products = google.f
            val copied = products.map { it.copy() }
            (this.target as ProductsResultCallback).invoke(result, copied)
            Unit
        }
        // On failure the callback gets the Result carried in arg and an empty product list.
        2 -> {
            val emptyProducts = emptyList<Any?>()
            (this.target as ProductsResultCallback).invoke(this.arg as Result, emptyProducts)
            Unit
        }
        // The billing response code is put into the extras as text, so a response code of 3 is
        // stored as "3" under responseCode, next to the debug message. Both travel in a Result
        // with code 40003.
        3 -> {
            val billingResult = this.target as BillingResult
            val extras = mapOf(
                "responseCode" to billingResult.responseCode.toString(),
                "debugMessage" to billingResult.debugMessage,
            )
            val result = Result("com.fenvozo.iap", 40003, "InitializeError", extras)
            (this.arg as ResultCallback).invoke(result)
            Unit
        }
        // Each restored purchase is classified and handed to google.e. Purchases are visited in
        // HashSet order, which is not the order they were added.
        4 -> {
            val google = this.target as Google
            @Suppress("UNCHECKED_CAST")
            val purchases = this.arg as HashSet<Purchase>
            for (purchase in purchases) {
                // A purchase with no entries in products is treated as "", which never ends with
                // ".rew".
                val orderId = purchase.products.firstOrNull() ?: ""
                val developerPayload = purchase.developerPayload
                // A null or empty developer payload always gives PC. A non-empty payload gives GP
                // when the first product ends with ".rew" in any letter case, so "gem.REW" gives
                // GP and "gem" gives NO.
                val type = if (developerPayload != null && developerPayload.length != 0) {
                    if (orderId.endsWith(".rew", true)) Ooap.OoapType.GP else Ooap.OoapType.NO
                } else {
                    Ooap.OoapType.PC
                }
                google.e(purchase, type)
            }
            Unit
        }
        // Kinds 5 and 6 make the same call and differ only in its second argument: kind 5 passes
        // g() of arg, and kind 6 passes arg itself.
        5 -> {
            val resultFn = (this.arg as q6.f_2).g()
            Q5.F_2.h(this.target as B6.f_2, resultFn)
        }
        6 -> Q5.F_2.h(this.target as B6.f_2, this.arg as r6.h)
        7 -> {
            val c = (this.target as B6.e_2).a
            val v = this.arg as v6.y_2
            C6.o_2(c, v)
        }
        // For each declared constructor of memberScope.s.a that the filter keeps, a value is made
        // with P0 and filled in. It resolves its value parameters in a child context built for
        // that constructor. Its type parameters are the class's own, followed by the constructor's
        // own.
        8 -> {
            val memberScope = this.target as C6.m_2
            val javaConstructors = memberScope.s.a.declaredConstructors.asSequence()
                .filterNot(v6.i_2.i)
                .map(v6.j_2.i)
                .toList()
            val descriptors = ArrayList<A6.b_2>(javaConstructors.size)
            var constructors: List<A6.b_2> = descriptors
            val annotationsFactory = u6.e_2.c
            val classDescriptor = memberScope.r
            val context = memberScope.k
            for (javaConstructor in javaConstructors) {
                val constructor = javaConstructor as v6.q_2
                val descriptor = A6.b_2.P0(
                    classDescriptor,
                    c1.b_2.x(context, constructor),
                    false,
                    annotationsFactory.a(constructor)
                )
                // The child resolver is given the class's type-parameter count. The constructor's
                // own type parameters are resolved through that child context further down.
                val typeParameterCount = classDescriptor.m().size
                val scope = context.e
                val components = context.c
                val childResolver = B6.g_2(context, descriptor, constructor, typeParameterCount)
                val childContext = B6.f_2(components, childResolver, scope)
                val reflectConstructor = constructor.a
                var genericParameterTypes: Array<Type> = reflectConstructor.genericParameterTypes
                // A constructor with no generic parameter types gets an empty parameter list, and
                // the inner-class and annotation checks below are skipped for it.
                val valueParameters = if (genericParameterTypes.isEmpty()) {
                    emptyList()
                } else {
                    val declaringClass = reflectConstructor.declaringClass
                    // Inner classes carry the outer instance as an extra first parameter
                    if (declaringClass.declaringClass != null && !Modifier.isStatic(declaringClass.modifiers)) {
                        genericParameterTypes = genericParameterTypes.copyOfRange(1, genericParameterTypes.size)
                    }
                    var parameterAnnotations = reflectConstructor.parameterAnnotations
                    // After that trim there must be at least one annotation array per remaining
                    // type, or resolution stops with an exception that names the constructor.
                    if (parameterAnnotations.size < genericParameterTypes.size) {
                        throw IllegalStateException("Illegal generic signature: $reflectConstructor")
                    }
                    // Surplus annotation arrays are dropped from the front. For example, 3 arrays
                    // and 2 types keep arrays 1 and 2, which lines each type up with the
                    // annotations of its own parameter.
                    if (parameterAnnotations.size > genericParameterTypes.size) {
                        parameterAnnotations = parameterAnnotations.copyOfRange(
                            parameterAnnotations.size - genericParameterTypes.size,
                            parameterAnnotations.size
                        )
                    }
                    constructor.f(genericParameterTypes, parameterAnnotations, reflectConstructor.isVarArgs)
                }
                val resolvedParameters = C6.y_2.t(childContext, descriptor, valueParameters)
                val classTypeParameters = classDescriptor.m()
                // The !! makes this body throw if any of the constructor's type parameters fails
                // to resolve in the child context.
                val constructorTypeParameters = constructor.n().map { param -> childContext.d.a(param as v6.B_2)!! }
                val allTypeParameters = classTypeParameters + constructorTypeParameters
                val visibility = a1.h.e(constructor)
                // The resolved parameters, the visibility and the combined type parameters go into
                // N0. The other fields are set after that, before the value is added to the list.
                descriptor.N0(resolvedParameters.c, visibility, allTypeParameters)
                descriptor.G0(false)
                descriptor.H0(resolvedParameters.b)
                descriptor.I0(classDescriptor.f())
                descriptors.add(descriptor)
            }
            val outerContext = this.arg as B6.f_2
            val signatureEnhancement = outerContext.c.k as u5.b_2
            // When no constructor survives, only an annotation class gets a synthesized one. Any
            // other class ends with an empty list.
            if (descriptors.isEmpty()) {
                val jClass = memberScope.s
                val isAnnotation = jClass.a.isAnnotation
                jClass.a.isInterface
                var defaultConstructor: A6.b_2? = null
                if (isAnnotation) {
                    val descriptor = A6.b_2.P0(classDescriptor, r6.g_2.a, true, annotationsFactory.a(jClass))
                    val valueParameters: List<Any?>
                    if (isAnnotation) {
                        val methods = jClass.f()
                        val parameters = ArrayList<Any?>(methods.size)
                        valueParameters = parameters
                        val attributes = D6.c_2.c(z6.j_2.COMMON, true, null, 2)
                        val valueMethods = ArrayList<v6.w_2>()
                        val otherMethods = ArrayList<v6.w_2>()
                        for (method in methods) {
                            // Methods for which e() equals y6.r_2.b are kept apart from the rest.
                            // Only the first of them is used, and it becomes parameter 0.
                            if ((method as v6.w_2).e() == y6.r_2.b) {
                                valueMethods.add(method)
                                continue
                            }
                            otherMethods.add(method)
                        }
                        valueMethods.size
                        val valueMethod = valueMethods.firstOrNull()
                        val typeResolver = context.b
                        if (valueMethod != null) {
                            val returnType = valueMethod.h()
                            // When the return type is a v6.h, two types are resolved: one from the
                            // type itself and one from its a. Otherwise only one type is resolved,
                            // and the second is null.
                            val types: Pair<Any?, Any?> = if (returnType is v6.h) {
                                Pair(
                                    typeResolver.t(returnType, attributes, true),
                                    typeResolver.u(returnType.a, attributes)
                                )
                            } else {
                                Pair(typeResolver.u(returnType, attributes), null)
                            }
                            memberScope.w(
                                parameters,
                                descriptor,
                                0,
                                valueMethod,
                                types.first as e7.D_2,
                                types.second as e7.D_2?
                            )
                        }
                        // The "value" parameter, when present, comes first
                        val offset = if (valueMethod != null) 1 else 0
                        // For example, with a value method and two other methods x and y, the
                        // indexes are 0, 1 and 2. Without a value method, x and y take indexes 0
                        // and 1.
                        otherMethods.forEachIndexed { index, method ->
                            memberScope.w(
                                parameters,
                                descriptor,
                                index + offset,
                                method,
                                typeResolver.u(method.h(), attributes),
                                null
                            )
                        }
                    } else {
                        valueParameters = Collections.emptyList()
                    }
                    descriptor.H0(false)
                    var visibility = classDescriptor.c()
                    if (visibility == y6.p_2.b) {
                        visibility = y6.p_2.c
                    }
                    descriptor.M0(valueParameters, visibility)
                    descriptor.G0(true)
                    descriptor.I0(classDescriptor.f())
                    defaultConstructor = descriptor
                }
                // This list holds either nothing or the single synthesized constructor.
                constructors = listOfNotNull(defaultConstructor)
            }
            // Both paths end here. The list of constructors goes through d of the outer context's
            // enhancement object and is collected into a List before it is returned.
            signatureEnhancement.d(outerContext, constructors).toList()
        }
        9 -> {
            val javaClassFinder = (this.arg as B6.f_2).c.b as u6.b_2
            val packageFqName = (this.target as C6.t_2).q.e
            null
        }
        10 -> {
            // Sends a PUT with the player's day and night push consents, the service id, the
            // nation and the view area. The reply goes to a CallbackLambda of kind 7 that wraps a
            // CallbackLambda of kind 10 built from arg.
            val base = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val accessToken = Auth.getAccessToken()
            val token = accessToken?.token ?: ""
            val localizable2 = CallbackLambda(10, this.arg as K5.k_2)
            val mobile = this.target as PushSettings
            val requestUrl = "$base/stove-terms/v3.0/agree/select"
            val obj = JSONObject()
            obj.putIgnoreException("service_id", Constants.get("service_id", ""))
            val displayLanguage: String? = Locale.getDefault().language
            var displayCountryRaw: String? = Locale.getDefault().country
            val regex = Regex("[0-9]{3}")
            // A numeric region code is replaced by the configured nation
            if (regex.findAll(displayCountryRaw!!).count() > 0) {
                displayCountryRaw = Constants.get("nation", "KR")
            } else if (displayLanguage == null || displayCountryRaw.isNullOrEmpty()) {
                displayCountryRaw = Constants.get("nation", "KR")
            }
            obj.putIgnoreException("nation", displayCountryRaw)
            obj.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
            val array = JSONArray()
            val enabledDay = mobile.enabledDay
            // A push flag that is null adds no entry. For example, day true with night null gives
            // one entry, PUSH with Y, and both null give an empty select_list.
            if (enabledDay != null) {
                val yn = if (enabledDay) "Y" else "N"
                val nightPushObj = JSONObject()
                nightPushObj.putIgnoreException("select_type", "PUSH")
                nightPushObj.putIgnoreException("agree_yn", yn)
                array.put(nightPushObj)
            }
            val enabledNight = mobile.enabledNight
            if (enabledNight != null) {
                val yn = if (enabledNight) "Y" else "N"
                val nightPushObj = JSONObject()
                nightPushObj.putIgnoreException("select_type", "NIGHTPUSH")
                nightPushObj.putIgnoreException("agree_yn", yn)
                array.put(nightPushObj)
            }
            obj.putIgnoreException("select_list", array)
            val requestMethod = HttpMethod.PUT
            val requestDet = obj.toString().toByteArray(Charsets.UTF_8)
            val mapObj = LinkedHashMap<String, String>()
            // The authorization header is sent only when there is a non-empty token. Without one,
            // the request goes out with no authorization header.
            if (token.length > 0) {
                mapObj["authorization"] = "bearer $token"
            }
            val request = Request(requestUrl, requestMethod, requestDet, "application/json", mapObj)
                .setModule("PushFirebase")
                .setVersion("2.9.0")
            Network.performRequest(request, false, CallbackLambda(7, localizable2))
            Unit
        }
        11 -> {
            val viewActivity = this.target as ViewActivity
            val application = viewActivity.applicationContext
            val result = Result.successResult
            val splitViewTypes = viewActivity.h
            val moreThanResult = viewActivity.i
            // A success Result, the arg map and the activity's h and i fields are passed to
            // ViewUI.g with the application context.
            ViewUI.g(application, result, this.arg as Map<*, *>, splitViewTypes, moreThanResult)
            Unit
        }
        12 -> {
            val button = this.target as CloseButtonImage
            // Both bitmaps are obtained on the calling thread, and only the view update is posted
            // to the UI thread. When either bitmap is null, the other runnable is posted instead.
            val buttonBgBitmap = M5.i_2.a(button.a)
            val buttonImageBitmap = M5.i_2.a(button.b)
            val view = this.arg as View
            if (buttonBgBitmap != null && buttonImageBitmap != null) {
                ThreadHelper.runOnUiThread(ViewBitmapsRunnable(view, buttonImageBitmap, buttonBgBitmap, 8))
            } else {
                ThreadHelper.runOnUiThread(ViewRunnable(11, view))
            }
            Unit
        }
        13 -> {
            // Sends a GET for the event and news popups. The game profile of the current access
            // token fills optional headers, and the reply is handled by a ContextResultLambda of
            // kind 3 that wraps this callback.
            val callback = CallbackLambda(17, this.arg as M5.z_2)
            val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val token = Auth.getAccessToken()?.token ?: ""
            val world = Auth.getAccessToken()?.user?.gameProfile?.world
            val characterNumber = Auth.getAccessToken()?.user?.gameProfile?.characterNumber
            val level = Auth.getAccessToken()?.user?.gameProfile?.properties?.optString("level", "") ?: ""
            val headers = HashMap<String, String>()
            // The Authorization header is always set. With no access token it reads "bearer "
            // followed by nothing.
            headers["Authorization"] = "bearer $token"
            val context = this.target as Context
            headers["Accept-Language"] = Localization.getLanguageString(context)
            headers["OS-Type"] = "A"
            // World-Id, Character-No and Level are added only when the profile has them. Level
            // counts as absent when the "level" property is missing or empty.
            if (world != null) {
                headers["World-Id"] = world
            }
            if (characterNumber != null) {
                headers["Character-No"] = characterNumber.toLong().toString()
            }
            if (level.length > 0) {
                headers["Level"] = level
            }
            val resultCallback = CallbackLambda(14, callback)
            val requestUrl = serverUrl + "/popup-gw/v2.0/mashup-popups?mashup_trigger_type=EVENT_NEWS&device_type=MSDK"
            val request = Request(requestUrl, HttpMethod.GET, null, null, headers)
                .setModule("View")
                .setVersion("2.9.0")
            Network.performRequest(request, false, ContextResultLambda(context, resultCallback, 3, false))
            Unit
        }
        14 -> {
            val metadata = this.target as Context
            // Mode 0 opens the preferences file named by arg as private to the app.
            val preferences = metadata.getSharedPreferences(this.arg as String, 0)
            preferences
        }
        15 -> {
            val context = this.target as Context
            val name = (this.arg as X.a_2).a
            // Gives the path only and does not create the file. For example, the name "settings"
            // gives filesDir/datastore/settings.preferences_pb.
            File(context.applicationContext.filesDir, "datastore/$name.preferences_pb")
        }
        16 -> {
            val coroutineWorker2 = (this.target as a7.w_2).g as a7.i_2
            coroutineWorker2.c.f.c(this.arg as Q_2, coroutineWorker2.d)
        }
        17 -> {
            val binding = ((this.arg as B6.c_2).j as h4.q_2).a as c7.i_2
            val annotationLoader = binding.i.c.f
            annotationLoader.f(binding.N, this.target as I6.t_2).toList()
        }
        18 -> {
            // The body carries the stored refresh token, the configured client and service ids,
            // the device info and the gds settings. It is passed to g_2.c with the language string
            // and a CallbackLambda of kind 26.
            val signUrl = Constants.get("auth_sign_url", "https://s-api.onstove.com")
            val clientId = Constants.get("market_game_id", "")
            val serviceId = Constants.get("service_id", "")
            val body = JSONObject()
            val accessToken = com.fenvozo.member.auth.Auth.getAccessToken()
            body.putIgnoreException("refresh_token", accessToken?.e)
            body.putIgnoreException("client_id", clientId)
            body.putIgnoreException("service_id", serviceId)
            val deviceInfo = CommonLog.makeDeviceInfo()
            // The carrier and runningPlatformType fields are removed from the device info before
            // it goes into the body.
            deviceInfo.remove("carrier")
            deviceInfo.remove("runningPlatformType")
            body.putIgnoreException("device_info", deviceInfo)
            try {
                // When no gds constant is set, the default "{}" parses, so gds_info is sent as an
                // empty object.
                val gds = Constants.get("gds", "{}")
                body.putIgnoreException("gds_info", JSONObject(gds))
            } catch (e: JSONException) {
                // Malformed gds configuration is left out of the request
            }
            val context = this.target as Context
            val languageString = Localization.getLanguageString(context)
            val callback = this.arg as com.fenvozo.member.auth.n_2
            com.fenvozo.member.auth.g_2.c(context, signUrl, body, languageString, CallbackLambda(26, callback))
            Unit
        }
        19 -> {
            // Sends a POST to the platform withdrawal endpoint with an empty JSON body. The reply
            // passes through a CallbackLambda of kind 24 to a ContextCallbackLambda of kind 14.
            val serverUrl = Constants.get("gateway_url", "https://api.onstove.com")
            val token = com.fenvozo.member.auth.Auth.getAccessToken()?.token
            val context = this.target as Context
            val languageString = Localization.getLanguageString(context)
            val headers = LinkedHashMap<String, String>()
            headers["SDK-Version"] = "2.9.0"
            headers["Game-Version"] = Utils.getAppVersion(context)
            headers["platform-type"] = "MOBILE"
            // Authorization is added only for a non-empty token, and Accept-Language only when a
            // language string is found.
            if (token != null && token.length > 0) {
                headers["authorization"] = "bearer $token"
            }
            if (languageString != null) {
                headers["Accept-Language"] = languageString
            }
            val callback = ContextCallbackLambda(14, context, this.arg as M5.D_2)
            val requestUrl = "$serverUrl/mmember/v2/platform/withdrawal"
            val request = Request(requestUrl, HttpMethod.POST, ByteArray(0), "application/json", headers)
                .setModule("MemberAuth")
                .setVersion("2.9.0")
            Network.performRequest(request, false, CallbackLambda(24, callback))
            Unit
        }
        20 -> {
            val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val serviceId = Constants.get("service_id", "")
            val nation = Constants.get("nation", "")
            val token = com.fenvozo.member.auth.Auth.getAccessToken()?.token
            val headers = mapOf("Authorization" to "bearer $token")
            val callbackTarget = this.arg as M5.z_2
            val context = this.target as Context
            val callback = ContextResultLambda(context, callbackTarget, 11, false)
            // The service_id parameter joins the game's service id and a_2.a() with a comma. For
            // example, the ids G and S become "G,S".
            val query = String.format(
                "?nation=%s&service_id=%s&viewarea_id=%s",
                nation,
                serviceId + "," + com.fenvozo.member.auth.termsofservice.a_2.a(),
                Constants.get("viewarea_id", "")
            )
            val requestUrl = "$serverUrl/stove-terms/v3.0/agree" + query
            val request = Request(requestUrl, HttpMethod.GET, null, "application/json", headers)
                .setModule("MemberAuth")
                .setVersion("2.9.0")
            Network.performRequest(request, false, com.fenvozo.member.auth.J_2(0, callback))
            Unit
        }
        // Sends a POST that records agreement for the given terms. The terms are grouped by
        // service: those whose serviceId equals a_2.a() go in one group, and all others go under
        // the game's configured service id.
        21 -> {
            val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val callback = B6.c_2(25, this.arg as M5.D_2)
            @Suppress("UNCHECKED_CAST")
            val terms = this.target as List<TermsOfServiceData>
            val requestUrl = "$serverUrl/stove-terms/v3.0/agree"
            val token = com.fenvozo.member.auth.Auth.getAccessToken()?.token
            val headers = mapOf("Authorization" to "bearer $token")
            val body = JSONObject()
            body.putIgnoreException("nation", Constants.get("nation", ""))
            body.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
            val serviceInfos = JSONArray()
            val sharedServiceTerms = ArrayList<TermsOfServiceData>()
            val gameServiceTerms = ArrayList<TermsOfServiceData>()
            for (data in terms) {
                if (data.serviceId == com.fenvozo.member.auth.termsofservice.a_2.a()) {
                    sharedServiceTerms.add(data)
                    continue
                }
                gameServiceTerms.add(data)
            }
            // Each group that is not empty adds one service_infos entry, and the shared group's
            // entry comes first. When both groups are empty, service_infos is an empty array.
            if (!sharedServiceTerms.isEmpty()) {
                val serviceInfo = JSONObject()
                serviceInfo.putIgnoreException("service_id", com.fenvozo.member.auth.termsofservice.a_2.a())
                val selectList = JSONArray()
                for (data in sharedServiceTerms) {
                    // Only optional terms are listed, with agree_yn set to Y or N. For example,
                    // one required term and one agreed optional term give a select_list holding
                    // only the optional term's type with Y.
                    if (!data.isRequired) {
                        val selection = JSONObject()
                        selection.putIgnoreException("select_type", data.type)
                        if (data.isAgreed) {
                            selection.putIgnoreException("agree_yn", "Y")
                        } else {
                            selection.putIgnoreException("agree_yn", "N")
                        }
                        selectList.put(selection)
                    }
                }
                // A group made only of required terms still adds its service entry, but that entry
                // has no select_list key.
                if (selectList.length() > 0) {
                    serviceInfo.putIgnoreException("select_list", selectList)
                }
                serviceInfos.put(serviceInfo)
            }
            if (!gameServiceTerms.isEmpty()) {
                val serviceInfo = JSONObject()
                serviceInfo.putIgnoreException("service_id", Constants.get("service_id", ""))
                val selectList = JSONArray()
                for (data in gameServiceTerms) {
                    if (!data.isRequired) {
                        val selection = JSONObject()
                        selection.putIgnoreException("select_type", data.type)
                        if (data.isAgreed) {
                            selection.putIgnoreException("agree_yn", "Y")
                        } else {
                            selection.putIgnoreException("agree_yn", "N")
                        }
                        selectList.put(selection)
                    }
                }
                if (selectList.length() > 0) {
                    serviceInfo.putIgnoreException("select_list", selectList)
                }
                serviceInfos.put(serviceInfo)
            }
            body.putIgnoreException("service_infos", serviceInfos)
            val bytes = body.toString().toByteArray(Charsets.UTF_8)
            val request = Request(requestUrl, HttpMethod.POST, bytes, "application/json", headers)
                .setModule("MemberAuth")
                .setVersion("2.9.0")
            Network.performRequest(request, false, CallbackLambda(28, callback))
            Unit
        }
        22 -> {
            @Suppress("UNCHECKED_CAST")
            val type = ((this.target as e7.F_2).d as () -> Any?).invoke() as e7.D_2
            this.arg as f7.g_2
            type
        }
        23 -> {
            // When the lazy value is null, an empty list is used, so no supertypes are mapped.
            val supertypes = ((this.target as f7.j_2).a as Lazy<*>).value as List<*>? ?: emptyList<Any?>()
            supertypes.map { (it as b0_2).C0(this.arg as f7.g_2) }
        }
        24 -> {
            // Finds the Java generic type that matches one supertype. It throws P5.g_2 if the
            // classifier is not a q6.e_2 or has no class from q0_2.g.
            val classifier = (this.target as e7.D_2).x0().j()
            if (classifier !is q6.e_2) {
                throw P5.g_2("Supertype not a class: $classifier")
            }
            val superClass = q0_2.g(classifier)
            val supertype = this.arg as l6.r_2
            if (superClass == null) {
                throw P5.g_2("Unsupported superclass of ${supertype.j}: $classifier")
            }
            val isSuperclass = supertype.j.m.c.superclass == superClass
            val classImpl = supertype.j
            // When the class is the direct superclass, genericSuperclass is returned. Otherwise
            // the class's position among the interfaces picks the generic interface at that same
            // position. For example, for a class that implements A and B, B gives
            // genericInterfaces[1].
            val genericType: Type = if (isSuperclass) {
                classImpl.m.c.genericSuperclass
            } else {
                val interfaces = classImpl.m.c.interfaces
                val index = interfaces.indexOf(superClass)
                if (index < 0) {
                    throw P5.g_2("No superclass of $classImpl in Java reflection for $classifier")
                }
                classImpl.m.c.genericInterfaces[index]
            }
            genericType
        }
        25 -> {
            val function = this.target as l6.A_2
            val container = function.d
            val name = this.arg as String
            val signature = function.e
            val members: Iterable<Any?> =
                if (name == "<init>") container.e().toList() else container.f(N6.e_2.e(name))
            val matching = members.filter { p0_2.c(it as q6.q_2).e() == signature }
            // Exactly one member must have the stored JVM signature. Zero matches, or two or more,
            // throw, and the message lists every candidate or reads " no members found".
            if (matching.size != 1) {
                val allMembers = members.joinToString("\n", transform = l6.c_2.l)
                throw P5.g_2(
                    "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                        (if (allMembers.length == 0) " no members found" else "\n" + allMembers)
                )
            }
            matching.single() as q6.q_2
        }
        26 -> {
            val arguments = (this.target as f0_2).c.w0()
            if (arguments.isEmpty()) {
                emptyList()
            } else {
                // The lazy value is built once and shared by every argument. PUBLICATION mode lets
                // racing threads compute it, but all of them see the first value stored.
                val typeArguments = lazy(LazyThreadSafetyMode.PUBLICATION, c7.s_2(17, this))
                arguments.mapIndexed { index, item ->
                    val projection = item as S_2
                    // Star projections map to STAR. Other projections map by the ordinal of a(): 0
                    // gives INVARIANT, 1 gives IN and 2 gives OUT. Any other ordinal throws.
                    if (projection.c()) {
                        KTypeProjection.STAR
                    } else {
                        val projectionType = projection.b()
                        val argumentType = f0_2(
                            projectionType,
                            if ((this.arg as (() -> Any?)?) == null) null else e0_2(index, this, typeArguments)
                        )
                        when (projection.a().ordinal) {
                            0 -> KTypeProjection(KVariance.INVARIANT, argumentType)
                            1 -> KTypeProjection(KVariance.IN, argumentType)
                            2 -> KTypeProjection(KVariance.OUT, argumentType)
                            else -> throw C3.v_2(0)
                        }
                    }
                }
            }
        }
        // Gives "@", the canonical class name, and the map entries in parentheses separated by ",
        // ". An empty map gives "@pkg.Name()".
        27 -> buildString {
            append('@')
            append((this@DispatchLambda2.target as Class<*>).canonicalName)
            (this@DispatchLambda2.arg as Map<*, *>).entries.joinTo(this, ", ", "(", ")", transform = m6.c_2.i)
        }
        28 -> {
            // The previous language is read before anything is stored, and the observers are
            // notified only when it differs from the chosen one.
            val previous = Localization.getLanguage(this.target as Context)
            val language = this.arg as Language
            Localization.b = language
            val context = this.target as Context
            val sharedPreferences = context.getSharedPreferences("com.fenvozo.base.localization", 0)
            // Choosing System removes the stored "language" key. Any other choice stores the enum
            // constant's name under that key.
            if (language == Language.System) {
                sharedPreferences.remove(context, "language")
            } else {
                sharedPreferences.put(context, "language", language.name)
            }
            if (previous != this.arg as Language) {
                // Observers are copied under the lock and notified off it
                val observers = Ref.ObjectRef<Array<Function0<Unit>>>()
                val registered = LocalizationObserver.b
                synchronized(registered) {
                    observers.element = registered.toTypedArray()
                }
                // The snapshot is handed to an A_2 of kind 2, which runs on the default thread.
                ThreadHelper.runOnDefaultThread(com.fenvozo.member.auth.A_2(observers, 2))
            }
            Unit
        }
        else -> {
            // Every kind without its own branch lands here, including negative values and values
            // above 28. It builds a t6.l_2 under the declaration computed from the module, with
            // the module's j.e() as its only supertype, then calls c0 on it before returning it.
            val builtIns = this.target as p6.f_2
            val computeContainingDeclaration = builtIns.c
            val module = builtIns.b
            val containingDeclaration = computeContainingDeclaration.invoke(module) as q6.j_2
            val className = p6.f_2.f
            val supertypes = listOf(module.j.e())
            val storageManager = this.arg as d7.l_2
            val classDescriptor = t6.l_2(containingDeclaration, className, 4, 2, supertypes, storageManager)
            classDescriptor.c0(p6.a_2(storageManager, classDescriptor), emptySet(), null)
            classDescriptor
        }
    }
}
