/*
 * Signs in with Facebook, LINE and Naver through Auth against a local Backend, with the test
 * acting both as the Android system and as each provider's login page. setUp writes the providers'
 * ids into the app's meta-data and only then initialises the Facebook SDK. Before each await,
 * account and facebookError are set to choose what the login pages answer. await pumps the main
 * looper and builds every started com.fenvozo screen. It then feeds each screen's pending
 * activity-for-result the intent built by answer, and destroys screens once they finish.
 * registersThenSignsIn follows a register with a login through a new provider instance, to check
 * that both reach the same member.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.facebook.FacebookProvider
import com.fenvozo.auth.line.LineProvider
import com.fenvozo.auth.naver.NaverProvider
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineIdToken
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.auth.LineLoginResult
import com.navercorp.nid.NaverIdLoginSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Sign-in with the SDK's Facebook, LINE and Naver providers against the backend stand-in. The test plays the system:
 * it opens the login activities the providers start and answers the login each starts as Facebook's (the real SDK's
 * LoginManager gets the result intent) or LINE's login page would; Naver's page is the Naver SDK stand-in's account.
 */
@RunWith(ProjectRunner::class)
class SocialProviderTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity
    /**
     * These are the SDK screens that are currently alive. await adds each one as it starts and
     * removes it once it finishes, so results only go to screens that can still receive them.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        backend = Backend.start()
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("market_game_id", "GAME1").put("service_id", "100")
        Constants.enableGUID = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A fixed ANDROID_ID, so that any read of the device id gives the same value in every
        // test.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The ids go into the Bundle returned by meta(). Tests later remove keys from this same
        // Bundle to make a provider's configuration incomplete.
        meta().apply {
            putString("com.facebook.sdk.ApplicationId", "fb900000000000001")
            putString("com.facebook.sdk.ClientToken", "client-token")
            putString(LineProvider.ChannelIdKey, "line-channel")
            putString(NaverProvider.ClientIdKey, "naver-client")
            putString(NaverProvider.ClientSecretKey, "naver-secret")
            putString(NaverProvider.ClientNameKey, "Game")
        }
        // What FacebookInitProvider does at start, now that the game's meta-data are there.
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(activity.applicationContext)
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Edits go to the metaData of Robolectric's internal package info for this app, so later
     * metaData reads through the package manager see them. The Bundle is created first when the
     * package has none.
     */
    private fun meta(): Bundle {
        val info = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!
        if (info.metaData == null) info.metaData = Bundle()
        return info.metaData
    }

    /** The player's answer on Facebook's or LINE's login page: the account signed in with, or null when closed. */
    private var account: String? = null
    /**
     * When set, Facebook's page answers with an error result carrying this message instead of a
     * token; only closedOrFailedSignInIsReported sets it.
     */
    private var facebookError: String? = null

    /** Runs a call, playing the system and the login pages, until its listener answers. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // The Naver SDK reads its account from this field rather than from an activity result, so
        // it is copied before the call starts.
        NaverIdLoginSDK.standInAccount = account
        var answer: Any? = NONE
        call { answer = it }
        val end = System.currentTimeMillis() + 15_000
        while (answer === NONE && System.currentTimeMillis() < end) {
            // idle runs the work posted to the main thread, listener callbacks included, before
            // new screens are looked for.
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                // This drains every activity started on the application. An intent without a
                // component is skipped, and only the SDK's own screens are built and set up.
                val started = shadowOf(activity.application).nextStartedActivity ?: break
                val name = started.component?.className ?: continue
                if (name.startsWith("com.fenvozo.")) screens += Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), started).setup()
            }
            // A copy is iterated because finished screens are removed from screens inside the
            // loop.
            for (screen in screens.toList()) {
                val login = shadowOf(screen.get()).nextStartedActivityForResult
                // The pending login gets RESULT_OK when an account is set and RESULT_CANCELED
                // otherwise, with answer's intent as its data.
                if (login != null) shadowOf(screen.get()).receiveResult(login.intent, if (account != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, answer(login.intent))
                // A finished screen is taken through pause, stop and destroy, as the system would
                // do.
                if (screen.get().isFinishing) { screens -= screen; screen.pause().stop().destroy() }
            }
            // Sleeping briefly between passes lets background threads make progress.
            Thread.sleep(10)
        }
        assertTrue("no answer", answer !== NONE)
        @Suppress("UNCHECKED_CAST") return answer as T
    }

    /**
     * A login intent that carries a Facebook LoginClient.Request gets Facebook's answer, and any
     * other login intent gets LINE's. For account "dave", Facebook's answer is a token result
     * whose token is "fb-dave" with user id "dave". LINE's answer is a SUCCESS result with profile
     * "dave" and ID token "id-token-dave". With no account, LINE answers CANCEL.
     */
    private fun answer(login: Intent): Intent? {
        val name = account
        val request = login.getBundleExtra(LoginFragment.REQUEST_KEY)?.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)
        return if (request != null) {
            val result = when {
                facebookError != null -> LoginClient.Result.createErrorResult(request, facebookError, null)
                // This return leaves the whole function, so a closed Facebook page sends no data,
                // only the RESULT_CANCELED code.
                name == null -> return null
                else -> LoginClient.Result.createTokenResult(request, com.facebook.AccessToken("fb-$name", request.applicationId, name,
                    request.permissions, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null))
            }
            Intent().putExtra(LoginFragment.RESULT_KEY, result)
        } else Intent().putExtra("authentication_result",
            if (name == null) LineLoginResult(LineApiResponseCode.CANCEL, null, null, "closed")
            else LineLoginResult(LineApiResponseCode.SUCCESS, LineProfile(name, name), LineIdToken("id-token-$name"), null))
    }

    private fun register(provider: Provider): Pair<Result?, AccessToken?> =
        await { done -> Auth.register(activity, provider, emptyList()) { r, t -> done(r to t) } }

    private fun login(provider: Provider): Pair<Result?, AccessToken?> =
        await { done -> Auth.login(activity, provider) { r, t -> done(r to t) } }

    /** Registers the account's member through the provider, then a new sign-in with a fresh provider returns it. */
    private fun registersThenSignsIn(name: String, provider: () -> Provider): Provider {
        account = name
        val first = provider()
        val (registered, token) = register(first)
        assertTrue(registered.toString(), registered!!.isSuccessful)
        val (loggedIn, again) = login(provider())
        assertTrue(loggedIn.toString(), loggedIn!!.isSuccessful)
        // For each provider here, the single provider user's id is the account name, because the
        // pages answer with that name.
        assertEquals(token!!.user.memberNumber, again!!.user.memberNumber)
        assertEquals(name, again.user.providerUsers.single().userId)
        return first
    }

    @Test
    fun facebookRegistersThenSignsInTheSameMember() {
        val provider = registersThenSignsIn("dave") { FacebookProvider() }
        // The Graph API (me/ids_for_business) can't be reached here: the account list is empty.
        assertEquals(mapOf("user_id" to "dave", "password" to "dave", "token" to "fb-dave", "fb_account_list" to "[]"), provider.map)
    }

    @Test
    fun lineRegistersThenSignsInTheSameMember() {
        val provider = registersThenSignsIn("erin") { LineProvider() }
        // The map holds the LINE profile's id as both user_id and password, the ID token from the
        // page, and the channel id from meta-data.
        assertEquals(mapOf("user_id" to "erin", "password" to "erin", "token" to "id-token-erin", "sns_client_id" to "line-channel"), provider.map)
    }

    @Test
    fun naverRegistersThenSignsInTheSameMember() {
        val provider = registersThenSignsIn("finn") { NaverProvider() }
        // Only the prefix of Naver's access token is fixed, so the rest of the token is not
        // compared.
        assertEquals(listOf("finn", "finn"), listOf(provider.map["user_id"], provider.map["password"]))
        assertTrue(provider.map["token"]!!.startsWith("naver-at-"))
    }

    @Test
    fun lineAccountLinksToTheSignedInGuest() {
        val guest = register(GuestProvider()).second!!
        account = "gina"
        // link's answer arrives here typed as Any?. The cast below checks that it is a Result.
        val linked: Any? = await { done -> guest.user.link(activity, LineProvider(), emptyList()) { done(it) } }
        assertTrue(linked.toString(), (linked as Result).isSuccessful)
        val user = Auth.getAccessToken()!!.user
        // Linking keeps the guest's member number and leaves exactly one provider user on the
        // current session.
        assertEquals(guest.user.memberNumber, user.memberNumber)
        assertEquals(listOf("LINE:gina"), user.providerUsers.map { "${it.code}:${it.userId}" })
    }

    @Test
    fun closedOrFailedSignInIsReported() {
        account = null
        // With no account, every page is closed, and each provider must answer exactly
        // Result.canceledResult. The provider code serves as the assertion message.
        for (provider in listOf(FacebookProvider(), LineProvider(), NaverProvider()))
            assertEquals(provider.providerCode, Result.canceledResult, login(provider).first)
        account = "dave"
        // Now the page returns RESULT_OK but carries an error, which FacebookProvider must report
        // as FacebookServerError with the page's message.
        facebookError = "login failed"
        val (failed, _) = login(FacebookProvider())
        assertEquals(FacebookProvider.FacebookServerError, failed!!.errorCode)
        assertEquals("login failed", failed.userInfo!!["message"])
    }

    @Test
    fun missingChannelOrClientIdIsTheConfigError() {
        // An account is set, so the failures below cannot come from a closed page.
        account = "erin"
        // The keys are removed from the live meta-data before the logins: LINE loses its channel
        // id and Naver its client secret.
        meta().remove(LineProvider.ChannelIdKey)
        meta().remove(NaverProvider.ClientSecretKey)
        assertEquals(LineProvider.LineConfigError, login(LineProvider()).first!!.errorCode)
        val naver = login(NaverProvider()).first!!
        assertEquals(NaverProvider.NaverConfigError, naver.errorCode)
        // The suggestion names the meta-data to set, as LINE's does.
        assertTrue(naver.userInfo!!["suggestion"].toString().contains(NaverProvider.ClientSecretKey))
    }

    /**
     * NONE is compared by identity, so no value a listener passes can equal it.
     */
    private companion object { val NONE = Any() }
}
