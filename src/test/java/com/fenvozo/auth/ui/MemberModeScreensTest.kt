package com.fenvozo.auth.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.member.MemberModeRunner
import com.fenvozo.stub.Backend
import com.fenvozo.stub.StandInProvider
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The sign-in screens in member mode (a game without the GamingServices provider), driven as a player would. */
@RunWith(MemberModeRunner::class)
class MemberModeScreensTest {
    private lateinit var backend: Backend
    private lateinit var game: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        game.getSharedPreferences("com.fenvozo.base.constants", 0)
            .set(game, "constants", JSONObject().put("constants_url", backend.url()).toString())
        Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName).apply {
            versionName = "1.0.0"
            applicationInfo!!.metaData = Bundle().apply { putString("com.fenvozo.environment", "live") }
        }
        var initialized: Result? = null
        Auth.initialize(game) { initialized = it }
        waitFor("initialize") { initialized != null }
    }

    @After
    fun tearDown() {
        com.fenvozo.member.auth.Auth.heartbeatJob?.cancel()
        com.fenvozo.member.auth.Auth.cancelAccessTokenJob()
        backend.close()
    }

    private fun top(s: ActivityController<AuthUIActivity>): Fragment = s.get().supportFragmentManager.fragments.last { it.view != null }

    private fun tap(s: ActivityController<AuthUIActivity>, text: String) {
        var found: View? = null
        waitFor("'$text' on the screen") {
            val shown = ArrayList<View>().also { top(s).requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            found = shown.firstOrNull { it is TextView && it.text.toString() == text }?.let { v -> generateSequence(v) { it.parent as? View }.first { it.isClickable } }
            found != null
        }
        found!!.performClick()
    }

    private fun closes(s: ActivityController<AuthUIActivity>) {
        waitFor("the screen closes") { s.get().isFinishing }
        s.pause().stop().destroy()
    }

    /** The terms page: every term of the services in its address agreed. */
    private fun agreeTerms(s: ActivityController<AuthUIActivity>) {
        waitFor("the terms page") { top(s).view?.findViewById<WebView>(R.id.web_view) != null }
        val page = top(s).requireView().findViewById<WebView>(R.id.web_view)
        val ids = Uri.parse(shadowOf(page).lastLoadedUrl).getQueryParameter("service_id")
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" + Uri.encode(ids)).readText())
            .getJSONObject("value").getJSONArray("service_infos")
        for (i in 0 until services.length()) services.getJSONObject(i).getJSONArray("contents_list").let { list ->
            for (j in 0 until list.length()) list.getJSONObject(j).put("check_yn", "Y")
        }
        (shadowOf(page).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface)
            .invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
    }

    @Test
    fun aGuestLinksGoogleFromManageAccountsLinkScreen() {
        AuthUI.setProviders(game, listOf(GuestProvider(), EmailProvider(), StandInProvider("GP", "tess")))
        Auth.register(game, GuestProvider(), emptyList()) { _, _ -> }
        waitFor("a guest session") { Auth.getAccessToken() != null }
        var answer: Result? = null
        AuthUI.manageAccount(game) { answer = it }
        val account = startedScreen(game)
        tap(account, "Link an account")
        waitFor("the member link screen") { top(account) is LinkFragment }
        tap(account, "Sign in with Google")
        agreeTerms(account)
        waitFor("the session's account") { Auth.getAccessToken()!!.user.providerUsers.map { "${it.type}:${it.userId}" } == listOf("9:tess") }
        waitFor("manage account again") { top(account) is ManageAccountFragment }
        top(account).requireView().findViewById<View>(R.id.close_button).performClick()
        closes(account)
        waitFor("the game's listener") { answer != null }
        assertEquals(Result.canceledResult.errorCode, answer!!.errorCode)
    }
}
