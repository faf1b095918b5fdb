package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.base.util.Utils
import com.fenvozo.log.LogRoomDatabase
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import java.net.URL
import com.fenvozo.stub.LauncherRoutes
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// What the tests of the sign-in screens share: the constants that point the SDK at the stand-in, waiting while the
// main looper runs (also for the answer of an SDK call, which the other tests share), the system's part of opening the screen the SDK started, the texts a screen shows, and the player's answer on the captcha page.

/** The constants an initialized game holds, every URL pointing at the stand-in. */
internal fun standInConstants(backend: Backend): JSONObject = JSONObject().put("auth_sign_url", backend.url())
    .put("gateway_url", backend.url()).put("mega_gateway_url", backend.url()).put("log_url", backend.url())
    .put("web_captcha_url", backend.url() + "/blockchecker/v1.0/captcha/page")
    .put("market_game_id", "GAME1").put("service_id", "100").put("environment", "live")

/** Runs the main looper until done holds (10 seconds at most), then asserts it. */
internal fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    var ok = done()
    while (!ok && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
        ok = done()
    }
    assertTrue(what, ok)
}

/** The game on device-1 with no session left by an earlier test, its constants (pointing at the stand-in) in place. */
internal fun signedOutGame(constants: JSONObject): Activity {
    Constants.constants = constants
    Constants.enableGUID = true
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    Auth.logout(game)
    return game
}

/** The game on device-1, version 1.0.0 in the live environment, its stored constants fetched from the stand-in. */
internal fun liveGame(backend: Backend): Activity {
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    game.getSharedPreferences("com.fenvozo.base.constants", 0)
        .set(game, "constants", JSONObject().put("constants_url", backend.url()).toString())
    Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName).apply {
        versionName = "1.0.0"
        applicationInfo!!.metaData = Bundle().apply { putString("com.fenvozo.environment", "live") }
    }
    return game
}

/** Runs a call and the main looper until the call answers. */
internal fun <T> await(call: ((T) -> Unit) -> Unit): T {
    var answered = false
    var answer: T? = null
    call { answer = it; answered = true }
    waitFor("an answer") { answered }
    @Suppress("UNCHECKED_CAST") return answer as T
}

/**
 * The event log so far: what the stand-in got and what is still kept (encrypted) on the device until an upload takes
 * it (LogTest has the upload; the log sender may still be busy with what earlier tests left).
 */
internal fun eventLog(context: Context, backend: Backend): String = await { done ->
    Thread {
        done(backend.calls.joinToString { it.body } + LogRoomDatabase.Instance!!.query("SELECT data FROM log_table", null)
            .use { c -> generateSequence { if (c.moveToNext()) Utils.decryptByAES(context, c.getString(0)) else null }.joinToString() })
    }.start()
}

/** Waits until the event log holds each of the events more often than it did in [before]. */
internal fun waitForEvents(context: Context, backend: Backend, before: String, vararg names: String) = waitFor("the events ${names.toList()}") {
    val now = eventLog(context, backend)
    names.all { now.split("\"$it\"").size > before.split("\"$it\"").size }
}

/** The system's part: opens the sign-in screen the SDK started from the game. */
internal fun startedScreen(game: Activity): ActivityController<AuthUIActivity> {
    var intent: android.content.Intent? = null
    waitFor("a screen") { intent = shadowOf(game.application).nextStartedActivity; intent?.component?.className == AuthUIActivity::class.java.name }
    return Robolectric.buildActivity(AuthUIActivity::class.java, intent).setup()
}

/** The texts the view and its children show. */
internal fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The page follows a link (a main-frame GET the player tapped): true when its client keeps the view from loading it. */
internal fun follow(web: WebView, url: String): Boolean = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : android.webkit.WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
})

/**
 * The page's bridge is for its own host: a link there stays in the page's view, one to another site (also from a
 * window the page opened) opens outside.
 */
internal fun assertOnlyItsHostStays(game: Activity, web: WebView, own: String) {
    assertTrue(!follow(web, own))
    assertTrue(follow(web, "https://elsewhere.example/page"))
    assertTrue(generateSequence { shadowOf(game.application).nextStartedActivity }.any { it.dataString == "https://elsewhere.example/page" })
}

/** The player reads the captcha page's picture and types what it shows (or answer); the page hands that to the SDK. */
internal fun answerCaptcha(web: WebView, answer: String? = null) {
    val shown = JSONObject(URL(Regex("src=\"([^\"]+)\"").find(URL(shadowOf(web).lastLoadedUrl).readText())!!.groupValues[1]).readText()).getString("text")
    (shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface).invoke("captchaValidated", answer ?: shown, null)
}

/**
 * The system and the platform's launcher app for the sign-in with the launcher: opens the screens the SDK starts (and
 * destroys those that finish); the launcher, an activity answering mstove://slogin once installed, answers the request
 * of the SDK's AuthActivity with what [answer] makes of the request's challenge.
 */
internal class LauncherPlay(private val game: Activity) {
    val screens = mutableListOf<ActivityController<out Activity>>()
    var answer: (String) -> Intent = { Intent() }
    var asked = 0
    val launcher = Intent(Intent.ACTION_VIEW, Uri.parse(StoveAppProvider.StoveAppScheme))

    fun install() = shadowOf(game.packageManager).addResolveInfoForIntent(launcher,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "launcher"; name = "Launcher" } })

    /** The launcher signed in to [account]: return_code 0 with the code the platform issued for it and the challenge. */
    fun code(account: String): (String) -> Intent = { Intent().putExtra("return_code", 0).putExtra("authcode", LauncherRoutes.authorize(account, it)) }

    /** Runs the main looper, playing the system and the launcher, until done holds. */
    fun until(what: String, done: () -> Boolean) = waitFor(what) {
        shadowOf(game.application).nextStartedActivity?.takeIf { it.component != null }?.let {
            screens += Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup()
        }
        for (s in screens.filter { it.get().javaClass.simpleName == "AuthActivity" }) shadowOf(s.get()).nextStartedActivityForResult?.let {
            asked++
            val challenge = JSONObject(it.intent.data!!.getQueryParameter("authorization")!!).getString("tempcode")
            shadowOf(s.get()).receiveResult(it.intent, Activity.RESULT_OK, answer(challenge))
        }
        screens.removeAll { s -> s.get().isFinishing.also { if (it) s.pause().stop().destroy() } }
        done()
    }

    fun login(provider: StoveAppProvider = StoveAppProvider()): Pair<Result, AccessToken?> {
        var got: Pair<Result, AccessToken?>? = null
        Auth.login(game, provider) { r, t -> got = r!! to t }
        until("the sign-in") { got != null }
        return got!!
    }

    /** The launcher's first sign-in: the stand-in has no user yet, so the game registers one with the sign-up terms. */
    fun signUp(provider: StoveAppProvider): AccessToken? {
        var got: AccessToken? = null
        login(provider)
        TermsOfService.fetchForRegister(game) { _, terms ->
            Auth.register(game, provider, terms.orEmpty().onEach { it.isAgreed = true }) { _, t -> got = t }
        }
        until("the sign-up") { got != null }
        return got
    }
}
