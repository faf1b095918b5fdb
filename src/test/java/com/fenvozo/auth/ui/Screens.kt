package com.fenvozo.auth.ui

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.stub.Backend
import java.net.URL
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

/** The player reads the captcha page's picture and types what it shows (or answer); the page hands that to the SDK. */
internal fun answerCaptcha(web: WebView, answer: String? = null) {
    val shown = JSONObject(URL(Regex("src=\"([^\"]+)\"").find(URL(shadowOf(web).lastLoadedUrl).readText())!!.groupValues[1]).readText()).getString("text")
    (shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface).invoke("captchaValidated", answer ?: shown, null)
}
