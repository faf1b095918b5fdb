package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.ui.await
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.AccountRoutes
import com.fenvozo.stub.Backend
import com.fenvozo.stub.StandInProvider
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Account jobs (link, unlink, game profile, dormant account, withdrawal, game withdrawal) against the backend stand-in. */
@RunWith(ProjectRunner::class)
class AccountTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity
    /**
     * registerGuest and loginGuest share this provider, so the tests expect a later login to reach
     * the account that was registered.
     */
    private val guest = GuestProvider()

    @Before
    fun setUp() {
        backend = Backend.start()
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("gateway_url", backend.url())
            .put("market_game_id", "GAME1").put("service_id", "100")
        Constants.enableGUID = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Restores one year in seconds (365 × 24 × 3600 = 31,536,000). AccountRoutes keeps this
        // value statically, so a lowered threshold would otherwise make the next test's accounts
        // dormant.
        AccountRoutes.dormantAfterSeconds = 365L * 24 * 3600
        backend.close()
    }

    /**
     * The !! fails the test at once when registration yields no token.
     */
    private fun registerGuest(): AccessToken =
        await<AccessToken?> { done -> Auth.register(activity, guest, emptyList()) { _, t -> done(t) } }!!

    private fun loginGuest(): Result? = await { done -> Auth.login(activity, guest) { r, _ -> done(r) } }

    /**
     * A value other than a Result fails here with a ClassCastException rather than a later
     * assertion.
     */
    private fun result(call: ((Any?) -> Unit) -> Unit): Result = await<Any?>(call) as Result

    /**
     * Formats each linked provider as code:userId, for example GP:alice, so tests compare links in
     * order.
     */
    private fun providers() = Auth.getAccessToken()!!.user.providerUsers.map { it.code + ":" + it.userId }

    @Test
    fun guestLinksAMemberThenAChannelAndUnlinksIt() {
        registerGuest()
        assertTrue(result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "alice"), emptyList(), it) }.isSuccessful)
        assertEquals(listOf("GP:alice"), providers())
        // Once a member account is linked, the guest's stored uuid is expected to be gone.
        assertNull(AuthHelper.loadFromStorage(activity, "guest_uuid", null))
        assertTrue(result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("FB", "bob"), it) }.isSuccessful)
        assertEquals(listOf("GP:alice", "FB:bob"), providers())
        // The unlink passes an empty user id, yet the checked del_channel body carries bob. The
        // SDK therefore takes the id from the session's linked providers rather than from the
        // provider passed in.
        assertTrue(result { Auth.getAccessToken()!!.user.unlink(activity, StandInProvider("FB", ""), it) }.isSuccessful)
        assertEquals(listOf("GP:alice"), providers())
        assertEquals("bob", JSONObject(backend.calls.last { it.path.endsWith("/del_channel") }.body).getJSONObject("provider_user").getString("provider_user_id"))
    }

    @Test
    fun aChannelLinkedToAnotherUserGivesTheServersError() {
        registerGuest()
        result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "carol"), emptyList(), it) }
        result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("FB", "bob"), it) }
        Auth.logout(activity)
        // A new GuestProvider registers a second, separate account that later tries to claim bob.
        await<AccessToken?> { done -> Auth.register(activity, GuestProvider(), emptyList()) { _, t -> done(t) } }
        result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "dave"), emptyList(), it) }
        val refused = result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("FB", "bob"), it) }
        // The server's refusal code reaches the Result unchanged, and userInfo names the refused
        // provider. The failed link leaves this account's providers untouched.
        assertEquals(45011, refused.errorCode)
        assertEquals("FB", refused.userInfo!!["provider_cd"])
        assertEquals(listOf("GP:dave"), providers())
    }

    @Test
    fun gameProfileIsKeptWithTheSessionAndCleared() {
        registerGuest()
        val profile = GameProfile(7L, "world-1")
        Auth.getAccessToken()!!.user.setGameProfile(activity, profile)
        profile.setProperties(activity, JSONObject().put(GameProfile.LevelKey, 12))
        val stored = AccessToken.getAccessTokenFromStorage(activity)!!.user.gameProfile!!
        assertEquals(profile, stored)
        assertEquals(12, stored.properties.getInt(GameProfile.LevelKey))
        Auth.getAccessToken()!!.user.setGameProfile(activity, null)
        assertNull(GameProfile.getGameProfileFromStorage(activity))
    }

    @Test
    fun aDormantAccountSignsInAfterWakeUp() {
        val number = registerGuest().user.memberNumber
        // A threshold of 0 makes the account dormant at once. It is raised right after the refused
        // login, so the login after activation is not treated as dormant again.
        AccountRoutes.dormantAfterSeconds = 0
        val dormant = loginGuest()!!
        AccountRoutes.dormantAfterSeconds = 3600
        assertEquals(44000, dormant.errorCode)
        assertEquals(number.toString(), dormant.userInfo!!["member_no"])
        val token = dormant.userInfo!!["access_token"]!!
        // A wrong token is refused with 40100; only the token returned in the dormant result's
        // userInfo wakes the account.
        assertEquals(40100, result { Auth.activateAccount(activity, number, "wrong", it) }.errorCode)
        assertTrue(result { Auth.activateAccount(activity, number, token, it) }.isSuccessful)
        assertTrue(loginGuest()!!.isSuccessful)
    }

    @Test
    fun aWithdrawingAccountIsHeldUntilTheWithdrawalIsCancelled() {
        registerGuest()
        assertTrue(result { Auth.withdraw(activity, it) }.isSuccessful)
        assertNull(Auth.getAccessToken())
        val held = loginGuest()!!
        assertEquals(44001, held.errorCode)
        // The scheduled withdrawal date must come after the request date, both read as numbers
        // from userInfo.
        assertTrue(held.userInfo!!["withdrawal_dt"]!!.toLong() > held.userInfo!!["withdraw_request_dt"]!!.toLong())
        assertTrue(result { Auth.cancelWithdrawal(activity, held.userInfo!!["access_token"]!!, it) }.isSuccessful)
        assertTrue(loginGuest()!!.isSuccessful)
    }

    @Test
    fun aGameWithdrawalIsReportedUntilCancelled() {
        registerGuest()
        assertTrue(result { Auth.checkGameWithdraw(activity, it) }.isSuccessful)
        // what the platform's withdrawal page does
        val page = URL(backend.url() + "/stove-terms/v3.0/withdraw?service_id=100").openConnection() as HttpURLConnection
        page.requestMethod = "POST"
        page.setRequestProperty("authorization", "bearer " + Auth.getAccessToken()!!.token)
        val at = JSONObject(String(page.inputStream.readBytes())).getJSONObject("value").getLong("withdraw_dt")
        val pending = result { Auth.checkGameWithdraw(activity, it) }
        assertEquals(406710, pending.errorCode)
        assertEquals(at.toString(), pending.userInfo!!["withdraw_dt"])
        assertTrue(result { Auth.cancelGameWithdraw(activity, it) }.isSuccessful)
        assertTrue(result { Auth.checkGameWithdraw(activity, it) }.isSuccessful)
        // nothing left to cancel: the server's 70821 counts as done
        assertTrue(result { Auth.cancelGameWithdraw(activity, it) }.isSuccessful)
        // Exactly two DELETE calls show that both cancels reached the server, including the second
        // one that had nothing to cancel.
        assertEquals(2, backend.calls.count { it.method == "DELETE" })
    }
}
