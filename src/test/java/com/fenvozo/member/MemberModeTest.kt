/*
 * Runs the public sign-in API under MemberModeRunner, where the app has no GamingServices
 * provider, so calls go through the member auth package against the local Backend's member routes.
 * Each test starts the server and a live game activity, then turns callback calls into return
 * values with the await helpers before checking results, tokens, and the request paths the server
 * recorded. Teardown stops the member heartbeat and token-refresh jobs, drains Log's coroutine
 * scope while idling the main looper, and closes the server, so no work carries into the next
 * test.
 */
package com.fenvozo.member

import android.app.Activity
import android.os.Looper
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GameProfile
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.await
import com.fenvozo.auth.ui.liveGame
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.StandInProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The public sign-in calls in member mode (a game without the GamingServices provider: MemberModeRunner), through
 * com.fenvozo.member.auth, against the backend stand-in's member routes.
 */
@RunWith(MemberModeRunner::class)
class MemberModeTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity
    private val guest = GuestProvider()

    @Before
    fun setUp() {
        backend = Backend.start()
        activity = liveGame(backend)
    }

    @After
    fun tearDown() {
        // the app process ends: its member jobs (heartbeat, token refresh) with it, and its log work (events being
        // stored, uploads waiting for answers that Volley hands over on the main looper) is done before the next app
        com.fenvozo.member.auth.Auth.heartbeatJob?.cancel()
        com.fenvozo.member.auth.Auth.cancelAccessTokenJob()
        // Log's scope is private and static, so it is read by reflection.
        val scope = com.fenvozo.log.Log::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(null)
        val end = System.currentTimeMillis() + 20_000
        var drained: kotlinx.coroutines.Job? = null
        // The loop idles the main looper every 20 ms; after the first half second it launches an
        // empty job on Log's scope and stops once that job completes, or after 20 s in all.
        while (drained?.isCompleted != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            if (drained == null && System.currentTimeMillis() > end - 19_500) drained = (scope as CoroutineScope).launch {}
        }
        backend.close()
    }

    /**
     * Turns the callback into a value: the (Result, AccessToken) pair handed to done.
     */
    private fun register(provider: Provider): Pair<Result?, AccessToken?> =
        await { done -> Auth.register(activity, provider, emptyList()) { r, t -> done(r to t) } }

    private fun login(provider: Provider): Pair<Result?, AccessToken?> =
        await { done -> Auth.login(activity, provider) { r, t -> done(r to t) } }

    /**
     * Casts the single value handed to done to Result, for calls whose callback gives only that.
     */
    private fun result(call: ((Any?) -> Unit) -> Unit): Result = await<Any?>(call) as Result

    private fun paths() = backend.calls.map { it.path }

    private fun initialize(): Result? = await { done -> Auth.initialize(activity) { done(it) } }

    /**
     * Initializes, registers a new guest and fails the test with the result's text unless
     * registration succeeded.
     */
    private fun registerGuest(): AccessToken {
        initialize()
        val (result, token) = register(guest)
        assertTrue(result.toString(), result!!.isSuccessful)
        return token!!
    }

    /**
     * Lists the session's linked accounts as "type:userId", e.g. "9:alice" after a GP link and
     * "2:bob" after an FB one.
     */
    private fun providers() = Auth.getAccessToken()!!.user.providerUsers.map { it.type.toString() + ":" + it.userId }

    @Test
    fun initializeRunsTheMemberStack() {
        // MemberModeRunner sets enableGUID to false before each test, and initialize then marks
        // the member Auth as initialized.
        assertFalse(Constants.enableGUID)
        assertTrue(initialize()!!.isSuccessful)
        assertTrue(com.fenvozo.member.auth.Auth.isInitialized)
    }

    @Test
    fun guestRegistersAndLogsInAsTheSameMemberAndTheSessionShowsIt() {
        val registered = registerGuest()
        assertTrue(registered.user.isGuest && registered.user.memberNumber > 0)
        // Among auth calls, the last one a guest registration makes is the member route.
        assertEquals("/mauth/v5/member", paths().last { it.startsWith("/mauth") || it.startsWith("/sign") })
        val (result, token) = login(guest)
        assertTrue(result!!.isSuccessful)
        assertEquals(registered.user.memberNumber, token!!.user.memberNumber)
        // Logging in again keeps the member number but issues a fresh token, which becomes the
        // session's token.
        assertNotEquals(registered.token, token.token)
        val session = Auth.getAccessToken()!!
        assertEquals(token.token, session.token)
        assertEquals("bearer ${token.token}", session.getTokenHeader().second)
        // Login goes through the member sign-in route, and no game route is called in member mode.
        assertTrue(paths().contains("/sign/v2.1/mobile/signin") && !paths().any { it.contains("/game/") })
    }

    @Test
    fun anUnknownGuestGetsTheServersError() {
        initialize()
        val (result, token) = login(GuestProvider())
        // A GuestProvider that was never registered gets the server's error code back, with no
        // token and no session.
        assertEquals(45006, result!!.errorCode)
        assertNull(token)
        assertNull(Auth.getAccessToken())
    }

    @Test
    fun refreshSignsTheGuestInAgainWithANewToken() {
        val before = registerGuest()
        // Refresh signs the guest in again: same member number, new token.
        assertTrue(result { done -> Auth.getAccessToken()!!.refresh(activity) { done(it) } }.isSuccessful)
        val after = Auth.getAccessToken()!!
        assertEquals(before.user.memberNumber, after.user.memberNumber)
        assertNotEquals(before.token, after.token)
    }

    @Test
    fun aGuestLinksAMemberThenAnotherAccountAndUnlinksIt() {
        val guestToken = registerGuest()
        // Linking GP alice replaces the guest entry, so providers lists only her, and the member
        // number is unchanged.
        assertTrue(result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "alice"), emptyList(), it) }.isSuccessful)
        assertEquals(listOf("9:alice"), providers())
        assertEquals(guestToken.user.memberNumber, Auth.getAccessToken()!!.user.memberNumber)
        // Linking FB bob then replaces GP alice in the list; both links use the same link_account
        // route.
        assertTrue(result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("FB", "bob"), it) }.isSuccessful)
        assertEquals(listOf("2:bob"), providers())
        assertTrue(paths().count { it == "/mmember/v4/link_account" } == 2)
        assertTrue(result { Auth.getAccessToken()!!.user.unlink(activity, StandInProvider("FB", ""), it) }.isSuccessful)
        // the member is GP:alice's only, the guest's game user signs in with it
        Auth.logout(activity)
        val (_, alice) = login(StandInProvider("GP", "alice"))
        assertEquals(guestToken.user.memberNumber, alice!!.user.memberNumber)
        // After the unlink, bob's account no longer signs in and gets the same error code as an
        // unknown guest.
        assertEquals(45006, login(StandInProvider("FB", "bob")).first!!.errorCode)
    }

    @Test
    fun anAccountThatAnotherUserPlaysWithIsNotLinked() {
        registerGuest()
        assertTrue(result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "alice"), emptyList(), it) }.isSuccessful)
        Auth.logout(activity)
        assertTrue(register(GuestProvider()).first!!.isSuccessful)
        // A second guest can't link the GP account already linked to the first member: the
        // server's code comes back and the session stays a guest.
        assertEquals(45011, result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "alice"), emptyList(), it) }.errorCode)
        assertTrue(Auth.getAccessToken()!!.user.isGuest)
    }

    @Test
    fun theGameProfileIsKeptWithTheSession() {
        registerGuest()
        // The profile and its properties set through the API are read back from the current
        // session's user.
        Auth.getAccessToken()!!.user.setGameProfile(activity, GameProfile(7, "asia-1"))
        GameProfile(7, "asia-1").setProperties(activity, JSONObject().put(GameProfile.LevelKey, 12))
        val profile = Auth.getAccessToken()!!.user.gameProfile!!
        assertEquals(7L, profile.characterNumber)
        assertEquals("asia-1", profile.world)
        assertEquals(12, profile.properties.getInt(GameProfile.LevelKey))
    }

    @Test
    fun aWithdrawnMemberSignsInAgainAfterCancellingTheWithdrawal() {
        registerGuest()
        assertTrue(result { Auth.getAccessToken()!!.user.link(activity, StandInProvider("GP", "alice"), emptyList(), it) }.isSuccessful)
        // Withdrawal ends the session at once.
        assertTrue(result { Auth.withdraw(activity, it) }.isSuccessful)
        assertNull(Auth.getAccessToken())
        val (held, _) = login(StandInProvider("GP", "alice"))
        // Signing in while withdrawal is pending fails with its code and hands back an
        // access_token in userInfo.
        assertEquals(44001, held!!.errorCode)
        assertFalse(result { Auth.cancelWithdrawal(activity, "stale", it) }.isSuccessful)
        // A made-up token fails, and only the token from the failed sign-in cancels the
        // withdrawal, after which sign-in works again.
        assertTrue(result { Auth.cancelWithdrawal(activity, held.userInfo!!["access_token"]!!, it) }.isSuccessful)
        assertTrue(login(StandInProvider("GP", "alice")).first!!.isSuccessful)
    }

    @Test
    fun theTermsForSignUpAndForTheGameAreRead() {
        initialize()
        val (result, terms) = await<Pair<Result, List<TermsOfServiceData>?>> { done -> TermsOfService.fetchForRegister(activity) { r, l -> done(r to l) } }
        assertTrue(result.isSuccessful)
        // The sign-up terms include both required and optional entries.
        assertTrue(terms!!.any { it.isRequired } && terms.any { !it.isRequired })
        val (gameResult, game) = await<Pair<Result, List<TermsOfServiceData>?>> { done -> TermsOfService.fetchForRegisterGame(activity) { r, l -> done(r to l) } }
        assertTrue(gameResult.isSuccessful)
        // The game's terms are exactly the sign-up terms whose serviceId matches the service_id
        // constant, compared by sequence in order.
        assertEquals(terms.filter { it.serviceId == Constants.get("service_id", "") }.map { it.sequence }, game!!.map { it.sequence })
        // Every terms-content request is sent with a caller-ID header that marks the member auth
        // stack.
        assertTrue(backend.calls.filter { it.path == "/tos/v3.0/contents" }.all { it.header("caller-ID")!!.contains("-MemberAuth-") })
    }

    @Test
    fun theOperationStateIsReadWithTheMembersRefreshToken() {
        registerGuest()
        // Reading the operation state succeeds while a member is signed in, and after logout it
        // fails with its code.
        assertTrue(result { done -> Operation.fetch(activity) { done(it) } }.isSuccessful)
        Auth.logout(activity)
        assertEquals(44008, result { done -> Operation.fetch(activity) { done(it) } }.errorCode)
    }

    @Test
    fun logoutEndsTheSession() {
        registerGuest()
        // Logout clears the session in both the public Auth and the member Auth.
        Auth.logout(activity)
        assertNull(Auth.getAccessToken())
        assertNull(com.fenvozo.member.auth.Auth.getAccessToken())
    }
}
