/*
 * Entry points for email accounts: sign-in, sign-up, password change, reset and recovery, email
 * verification and session removal. Most public methods log the call, record a captcha event when
 * the caller's userInfo carries a captcha header, wrap the listener in a handler, and pass a
 * request or action object to ThreadHelper.runOnDefaultThread. signInGame, registerForGame and
 * removeAllSession instead build the headers and JSON body here and call MegaGateway directly. The
 * body builders read shared settings from Constants, such as service_id, nation, ip, environment
 * and auth_sign_url, so those must be set before a request is built.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.ChangePasswordRequest
import com.fenvozo.auth.ui.ChangePasswordRequest2
import com.fenvozo.auth.ui.CheckPasswordAction
import com.fenvozo.auth.ui.EmailRegisterHandler
import com.fenvozo.auth.ui.EmailRegisterResultHandler
import com.fenvozo.auth.ui.EmailVerifiedLogger
import com.fenvozo.auth.ui.FindPasswordAction
import com.fenvozo.auth.ui.GameLoginCallback
import com.fenvozo.auth.ui.GameSignInAction
import com.fenvozo.auth.ui.LoginCallback2
import com.fenvozo.auth.ui.GenerateResultRegisterHandler
import com.fenvozo.auth.ui.MemberSignUpAction
import com.fenvozo.auth.ui.RemoveAllSessionCallback
import com.fenvozo.auth.ui.RequestEmailUpdateVerification
import com.fenvozo.auth.ui.ResetPasswordRequest
import com.fenvozo.auth.ui.SignInGameAction
import com.fenvozo.auth.ui.VerificationSessionRequest
import com.fenvozo.auth.ui.VerifyEmailAction
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * account method for Domain.Email
 */
object Email {
    /**
     * Email Login Domain
     */
    @Keep
    const val Domain = "com.fenvozo.auth.email"

    /**
     * Email Login Error code For Game
     */
    @Keep
    const val UnRegisteredEmailServerError = 10102 // 미가입 된 이메일
    @Keep
    const val WrongPasswordServerError = 10101     // 잘못된 비밀번호

    @Keep
    const val AlreadyRegisteredEmailServerError = 10124 // 이미 가입 된 이메일
    @Keep
    const val InvalidPasswordRulesServerError = 10168   // 비밀번호 규칙에 어긋남

    @Keep
    const val ValidateCaptchaTokenError = 49703

    @Keep
    const val AlreadyVerifiedEmailServerError = 10140   // 이미 검증된 세션

    @Keep
    const val DidNotChangeServerError = 10171           // 기존 비밀번호와 새로운 비밀번호가 일치함

    @Keep
    const val DoLogin = 30101 // 로그인 필요

    /**
     * For Auth Sign API status
     */
    @Keep
    const val UnRegisteredEmailServerError_AuthSign = 43000 // 미가입 된 이메일
    @Keep
    const val InvalidPasswordRulesServerError_AuthSign = 41004   // 비밀번호 규칙에 어긋남


    // true when the user info carries a captcha token header
    fun checkCaptcha(userInfo: Map<String, Any?>?): Boolean {
        // Returns false when userInfo is null, has no "header" entry, or that entry is not a Map.
        // Only the key's presence is tested, so a null value under "Captcha-Token" still counts as
        // true.
        val header = userInfo?.get("header") as? Map<*, *> ?: return false
        return header.containsKey("Captcha-Token")
    }

    /**
     * change password
     * @param context
     * @param currentPassword
     * @param changePassword
     * @param logoutType
     * @param listener
     */
    @Keep
    @JvmStatic
    fun changePassword(
        context: Context,
        currentPassword: String,
        changePassword: String,
        logoutType: String? = null,
        listener: (Result) -> Unit) {
        // Only context and logout type are logged; both passwords stay out of the log.
        Logger.log(LogLevel.INFO,  "Email.changePassword", arrayListOf(LogTag.CALL), mapOf("context" to context, "logout_type" to logoutType))
        ThreadHelper.runOnDefaultThread(ChangePasswordRequest(context, currentPassword, changePassword, logoutType, listener))
    }

    /**
     * Same as the overload above, but also forwards userInfo, whose header map can carry a captcha
     * token.
     */
    @Keep
    @JvmStatic
    fun changePassword(
        context: Context,
        currentPassword: String,
        changePassword: String,
        logoutType: String? = null,
        userInfo: Map<String, Any?>? = null,
        listener: (Result) -> Unit) {
        Logger.log(LogLevel.INFO,  "Email.changePassword", arrayListOf(LogTag.CALL), mapOf("context" to context, "logout_type" to logoutType, "user_info" to userInfo))
        // The captcha event is recorded before the request is queued, so it is logged whether or
        // not the change later succeeds.
        if (checkCaptcha(userInfo)) {
            addLogEvent(context, "captcha.submit", type = "changePassword")
        }
        ThreadHelper.runOnDefaultThread(ChangePasswordRequest2(context, currentPassword, changePassword, logoutType, userInfo, listener))
    }

    /**
     * Builds one terms-agreement entry for the game's own service. It keeps only agreed terms
     * whose serviceId equals the configured service_id and stores their sequence numbers. For
     * example, with service_id "55" and terms (55, seq 3, agreed), (55, seq 4, not agreed), (10,
     * seq 1, agreed), terms_nos becomes [3].
     */
    fun makeGameTermsOfServiceList(termsOfServiceList: List<TermsOfServiceData>): JSONObject {
        // With no configured service_id this is "", so only terms whose serviceId is also "" would
        // match.
        val serviceId = Constants.get("service_id", "")
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val serviceType = "stove.game_id"
        val platform = "MOBILE"

        val termsNoArray = JSONArray()
        for (termsData in termsOfServiceList) {
            if (termsData.isAgreed && serviceId == termsData.serviceId) {
                termsNoArray.put(termsData.sequence)
            }
        }

        val termsAgreeJSON = JSONObject()
        termsAgreeJSON.putIgnoreException("service_type", serviceType)
        termsAgreeJSON.putIgnoreException("service_id", serviceId)
        termsAgreeJSON.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
        termsAgreeJSON.putIgnoreException("platform", platform)
        termsAgreeJSON.putIgnoreException("terms_nos", termsNoArray)
        termsAgreeJSON.putIgnoreException("nation", nation)
        termsAgreeJSON.putIgnoreException("ip", ip)

        return termsAgreeJSON
    }

    // service id of the platform terms, chosen by environment
    fun getStoveServiceId(): String {
        // An unset environment falls back to "live", and "live" or any unknown name takes the else
        // branch and yields "10".
        return when (Constants.get("environment", "live")) {
            "sandbox" -> "222"
            "qa", "qa2" -> "274"
            "dev" -> "Stove"
            else -> "10"
        }
    }

    /**
     * Same body shape as makeGameTermsOfServiceList, but both the filter and service_id use the
     * environment-chosen id from getStoveServiceId instead of the configured service_id.
     */
    fun makeStoveTermsOfServiceList(termsOfServiceList: List<TermsOfServiceData>): JSONObject {
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")

        val termsNoArray = JSONArray()
        for (termsData in termsOfServiceList) {
            // getStoveServiceId rereads Constants once for each term, which gives the same value
            // as long as the environment setting does not change during the loop.
            if (termsData.isAgreed && getStoveServiceId() == termsData.serviceId) {
                termsNoArray.put(termsData.sequence)
            }
        }

        val termsAgreeJSON = JSONObject()
        termsAgreeJSON.putIgnoreException("service_type", "stove.game_id")
        termsAgreeJSON.putIgnoreException("service_id", getStoveServiceId())
        termsAgreeJSON.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
        termsAgreeJSON.putIgnoreException("platform", "MOBILE")
        termsAgreeJSON.putIgnoreException("terms_nos", termsNoArray)
        termsAgreeJSON.putIgnoreException("nation", nation)
        termsAgreeJSON.putIgnoreException("ip", ip)

        return termsAgreeJSON
    }

    /**
     * common json body.
     */

    fun makeBaseJsonBody(userId: String, password: String): JSONObject {
        // client_id comes from market_game_id, not from service_id. provider_cd "SM" matches
        // EmailProvider.providerCode.
        val bodyJSON = JSONObject()
        bodyJSON.putIgnoreException("client_id", Constants.get("market_game_id", ""))
        bodyJSON.putIgnoreException("service_id", Constants.get("service_id", ""))
        bodyJSON.putIgnoreException("provider_cd", "SM")
        val deviceInfo = CommonLog.makeDeviceInfo()
        // These are the same two keys that getDeviceInfoWithoutCarrier removes; change both places
        // together.
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        bodyJSON.putIgnoreException("device_info", deviceInfo)
        // If the stored gds string is not valid JSON, the JSONObject constructor throws, the
        // exception is swallowed and gds_info is left out. The default "{}" yields an empty
        // object.
        try {
            bodyJSON.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
        } catch (ignored: JSONException) {
        }

        // The credentials are nested under provider_data rather than placed at the top level of
        // the body.
        val providerData = JSONObject()
        providerData.putIgnoreException("user_id", userId)
        providerData.putIgnoreException("password", password)
        bodyJSON.putIgnoreException("provider_data", providerData)

        return bodyJSON
    }

    /**
     * Returns the same trimmed device info that makeBaseJsonBody embeds as device_info.
     */
    fun getDeviceInfoWithoutCarrier(): JSONObject {
        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        return deviceInfo
    }

    @JvmStatic
    @JvmOverloads
    fun addLogEvent(context: Context, event: String, result: Result? = null, provider: EmailProvider? = null, type: String? = null) {
        val extra = JSONObject()
        if (result != null) {
            extra.putIgnoreException("result", result.toJSONObject())
        }
        if (type != null) {
            extra.putIgnoreException("type", type)
        }
        if (provider != null) {
            // join_method is the provider's code, for example "SM" for an EmailProvider.
            extra.putIgnoreException("join_method", provider.providerCode)
        }
        Log.add(context, LogEvent(event, parameters = extra, isCustomAction = false), null)
    }

    /**
     * For Game API start
     */

    /**
     * confirm password
     * @param context
     * @param password
     * @param listener
     */
    @Keep
    @JvmStatic
    fun confirmPassword(context: Context, password: String, listener: (result: Result) -> Unit) {
        Logger.log(LogLevel.INFO,  "Email.confirmPassword", arrayListOf(LogTag.CALL), mapOf("context" to context))
        // Only context is logged, so the password never reaches the log.
        ThreadHelper.runOnDefaultThread(CheckPasswordAction(context, password, listener))
    }

    /**
     * find password
     * @param context
     * @param email
     * @param listener
     */
    @Keep
    @JvmStatic
    fun findPassword(context: Context, email: String, listener: (result: Result) -> Unit) {
        Logger.log(LogLevel.INFO,  "Email.findPassword", arrayListOf(LogTag.CALL), mapOf("context" to context))
        // The email address is not logged here, unlike in verifyAnother.
        ThreadHelper.runOnDefaultThread(FindPasswordAction(context, email, listener))
    }

    /**
     * this function for the SDK only
     * @param context
     * @param email
     * @param password
     * @param listener
     */
    @Keep
    @JvmStatic
    fun login(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any?>? = null,
        listener: (result: Result, map: Map<String, Any?>?) -> Unit
    ) {
        // userInfo is logged whole, including any header map it carries.
        Logger.log(LogLevel.INFO,  "Email.login", arrayListOf(LogTag.CALL), mapOf("context" to context, "user_info" to userInfo))
        if (checkCaptcha(userInfo)) {
            addLogEvent(context, "captcha.submit", type = "login")
        }
        // Because of type erasure the cast is not checked at runtime, and the map is handed on
        // unchanged.
        @Suppress("UNCHECKED_CAST")
        val callback = LoginCallback2(context, userInfo as Map<String, String>?, listener)
        // GameSignInAction takes userInfo after the credentials, while SignInGameAction in
        // loginForGame takes it before them.
        ThreadHelper.runOnDefaultThread(GameSignInAction(context, email, password, userInfo, callback))
    }

    /**
     * this function for GAME only
     * @param context
     * @param email
     * @param password
     * @param listener
     */

    @Keep
    @JvmStatic
    fun loginForGame(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any?>? = null,
        listener: (
        result: Result?,
        loginResult: Map<String, Any?>?
    ) -> Unit
    ) {
        Logger.log(LogLevel.INFO,  "Email.loginForGame", arrayListOf(LogTag.CALL), mapOf("context" to context, "user_info" to userInfo))
        if (checkCaptcha(userInfo)) {
            // loginForGame uses the same "login" type as login, so this event does not tell the
            // two entry points apart.
            addLogEvent(context, "captcha.submit", type = "login")
        }
        @Suppress("UNCHECKED_CAST")
        val callback = GameLoginCallback(context, userInfo as Map<String, String>?, listener)
        ThreadHelper.runOnDefaultThread(SignInGameAction(context, userInfo, email, password, callback))
    }

    /**
     * Builds and sends the game sign-in request directly, with no ThreadHelper dispatch inside
     * this method.
     */
    fun signInGame(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any?>?,
        listener: (result: Result?, loginResult: Map<String, Any?>?) -> Unit
    ) {
        val authSignUrl = Constants.get("auth_sign_url", "https://api.auth-gateway.example")
        val locale = Localization.getLanguageString(context)

        val headers = MegaGateway.makeHeaders(context).toMutableMap()
        // Caller headers are added after the defaults, so a caller header with the same name
        // replaces the default value.
        headers.putAll(userInfo?.get("header") as? Map<String, String> ?: emptyMap())

        val signInBody = makeBaseJsonBody(email, password)
        if (userInfo != null && userInfo.containsKey("regist_flag")) {
            // A regist_flag key requires a non-null String value, because the `as String` cast
            // throws for anything else.
            signInBody.putIgnoreException("regist_flag", userInfo["regist_flag"] as String)
        }

        MegaGateway.signInGame(context, authSignUrl, headers, signInBody, locale, listener)
    }

    /**
     * fetch email verified.
     * @param context
     * @param session
     * @param listener
     */
    @Keep
    @JvmStatic
    fun fetchVerified(
        context: Context,
        session: String?,
        listener: (result: Result, data: Map<String, Any?>?, additional: Any?) -> Unit
    ) {
        Logger.log(LogLevel.INFO,  "Email.fetchVerified", arrayListOf(LogTag.CALL), mapOf("context"     to context,
                                                            "session_id"  to session               ))

        // EmailVerifiedLogger sits between the action and the caller's listener.
        val callback = EmailVerifiedLogger(context, listener)
        // VerifyEmailAction takes the session before the context, which is the reverse of this
        // method's parameter order. A null session is passed through as is.
        ThreadHelper.runOnDefaultThread(VerifyEmailAction(session, context, callback))
    }

    @Keep
    @JvmStatic
    fun registerForGame(context: Context, email: String, password: String, list: List<TermsOfServiceData>, userInfo: Map<String, Any?>? = null, listener: (result: Result?, registerResult: Map<String, Any?>?) -> Unit) {
        // Only the terms' sequence numbers are logged, not the full terms data.
        val logTermsList = list.map { it.sequence }
        Logger.log(LogLevel.INFO,  "Email.registerForGame", arrayListOf(LogTag.CALL), mapOf("context" to context, "user_info" to userInfo, "terms_of_service_list" to logTermsList))
        if (checkCaptcha(userInfo)) {
            addLogEvent(context, "captcha.submit", type = "register")
        }
        // The result handler is built first and then wrapped by GenerateResultRegisterHandler,
        // which MegaGateway.generateGUID receives below.
        val callback = EmailRegisterResultHandler(context, userInfo, listener)

        val authSignUrl = Constants.get("auth_sign_url", "https://api.auth-gateway.example")
        val locale = Localization.getLanguageString(context)

        val headers = MegaGateway.makeHeaders(context).toMutableMap()
        headers.putAll(userInfo?.get("header") as? Map<String, String> ?: emptyMap())

        val gameRegisterBody = makeBaseJsonBody(email, password)
        // terms_agree is an array with one object that covers only the game's configured
        // service_id. Agreed terms for any other service are dropped here.
        val termsAgreeArray = JSONArray().put(makeGameTermsOfServiceList(list))
        gameRegisterBody.putIgnoreException("terms_agree", termsAgreeArray)

        // Unlike register, this call is not wrapped in ThreadHelper.runOnDefaultThread;
        // generateGUID is called on whatever thread called registerForGame.
        MegaGateway.generateGUID(context, authSignUrl, headers, gameRegisterBody, locale, GenerateResultRegisterHandler(callback))
    }

    /**
     * email register.
     * @param context
     * @param email
     * @param password
     * @param list
     * @param listener
     */
    @Keep
    @JvmStatic
    fun register(
        context: Context,
        email: String,
        password: String,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, Any?>? = null,
        listener: (result: Result, registerResult: Map<String, Any?>?) -> Unit
    ) {
        // As in registerForGame, only the terms' sequence numbers go to the log.
        val logTermsList = list.map { it.sequence }
        Logger.log(LogLevel.INFO,  "Email.register", arrayListOf(LogTag.CALL), mapOf("context" to context, "user_info" to userInfo, "terms_of_service_list" to logTermsList))
        if (checkCaptcha(userInfo)) {
            addLogEvent(context, "captcha.submit", type = "register")
        }

        val callback = EmailRegisterHandler(context, userInfo, listener)
        // The full terms list and userInfo go to MemberSignUpAction unfiltered, unlike
        // registerForGame, which filters the terms into a body here.
        ThreadHelper.runOnDefaultThread(MemberSignUpAction(
            context,
            email,
            password,
            userInfo,
            list,
            callback
        ))
    }

    /**
     * reset password.
     * @param context
     * @param password
     * @param listener
     */
    @Keep
    @JvmStatic
    fun resetPassword(context: Context, password: String, logoutType: String? = null, listener: (result: Result) -> Unit) {
        Logger.log(LogLevel.INFO,  "Email.resetPassword", arrayListOf(LogTag.CALL), mapOf("context" to context, "logout_type" to logoutType))
        // ResetPasswordRequest takes logoutType before the password, which is the reverse of this
        // method's parameter order.
        ThreadHelper.runOnDefaultThread(ResetPasswordRequest(context, logoutType, password, listener))
    }


    /**
     * send verification email
     * @param context
     * @param listener
     */
    @Keep
    @JvmStatic
    fun verify(context: Context, listener: (result: Result) -> Unit) {
        Logger.log(LogLevel.INFO,  "Email.verify", arrayListOf(LogTag.CALL), mapOf("context" to context))
        // The request takes no address, only context and listener.
        ThreadHelper.runOnDefaultThread(VerificationSessionRequest(context, listener))
    }

    /**
     * send verification email with a new e-mail address to replace old one
     * @param context
     * @param email
     * @param listener
     */
    @Keep
    @JvmStatic
    fun verifyAnother(context: Context, email: String, listener: (result: Result) -> Unit) {
        Logger.log(LogLevel.INFO,  "Email.verifyAnother", arrayListOf(LogTag.CALL), mapOf("context" to context, "email" to email))
        // The new address is logged in full, together with the context.
        ThreadHelper.runOnDefaultThread(RequestEmailUpdateVerification(context, email, listener))
    }

    /**
     * remove old all session.
     * @param context
     * @param listener
     */
    fun removeAllSession(context: Context, listener: (result: Result) -> Unit) {
        Logger.log(tag = "Email.removeAllSession", tags = arrayListOf(LogTag.CALL), params = mapOf("context" to context))
        val authSignUrl = Constants.get("auth_sign_url", "https://api.auth-gateway.example")
        // When no access token is stored, null is passed to makeHeaders.
        val token = Auth.getAccessToken()?.token
        val headers = MegaGateway.makeHeaders(context, token)

        val body = JSONObject()
        // The body carries only the session type, REMOTE_LOGOUT.
        body.putIgnoreException("session_type", "REMOTE_LOGOUT")

        // The callback wraps the caller's listener with the context.
        MegaGateway.removeAllSession(authSignUrl, headers, body, RemoveAllSessionCallback(context, listener))
    }
}
