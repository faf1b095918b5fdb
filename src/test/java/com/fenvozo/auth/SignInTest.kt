/*
 * Drives the Auth sign-in flows against a local Backend started fresh for each test, turning every
 * asynchronous Auth call into a blocking one through the await helper. setUp must run
 * Backend.start() before writing Constants, because the constants carry that backend's url().
 * tearDown closes the backend after each test. A new Robolectric Activity is the context passed to
 * every call that reads or writes the saved session, the recent-login value and the login
 * histories. The register and login helpers pack each listener's result and token into a Pair so
 * that tests can destructure both.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.ui.await
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Sign-in jobs (guest register, login, session, refresh, logout, login history) against the backend stand-in. */
@RunWith(ProjectRunner::class)
class SignInTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        // The whole constants object is replaced, so each test sees only these keys, with
        // auth_sign_url aimed at this test's backend.
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("market_game_id", "GAME1").put("service_id", "100")
        Constants.enableGUID = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = backend.close()

    /**
     * The list argument is empty in every call in this file; the listener's two values become one
     * Pair so await can hand them back together.
     */
    private fun register(provider: Provider): Pair<Result?, AccessToken?> =
        await { done -> Auth.register(activity, provider, emptyList()) { r, t -> done(r to t) } }

    private fun login(provider: Provider): Pair<Result?, AccessToken?> =
        await { done -> Auth.login(activity, provider) { r, t -> done(r to t) } }

    @Test
    fun guestRegistersLogsInRefreshesAndLogsOut() {
        val guest = GuestProvider()
        // registered.toString() is the failure message, so a refused register shows the backend's
        // answer in the test output.
        val (registered, first) = register(guest)
        assertTrue(registered.toString(), registered!!.isSuccessful)
        assertTrue(first!!.user.isGuest && first.user.memberNumber > 0)
        // A register alone leaves the recent-login value at 0, the same value the last test
        // expects after logout.
        assertEquals(0, AccessToken.getRecentLogin(activity))

        // Logging in again through the same GuestProvider instance reaches the member it
        // registered: the member number must match, yet a new token is issued.
        val (loggedIn, second) = login(guest)
        assertTrue(loggedIn!!.isSuccessful)
        assertEquals(first.user.memberNumber, second!!.user.memberNumber)
        assertNotEquals(first.token, second.token)
        assertEquals(second, Auth.getAccessToken())
        // getTokenHeader returns a pair whose second value is the header text, the lowercase
        // scheme "bearer" followed by the token.
        assertEquals("bearer ${second.token}", second.getTokenHeader().second)

        // refresh reports only a Result, and the new token is read back through
        // Auth.getAccessToken(), so the old one is saved first.
        val before = second.token
        val refreshed: Result = await { done -> second.refresh(activity) { done(it) } }
        assertTrue(refreshed.isSuccessful)
        assertNotEquals(before, Auth.getAccessToken()!!.token)

        // Logging out must clear the in-memory session that Auth.getAccessToken() returns.
        Auth.logout(activity)
        assertNull(Auth.getAccessToken())
    }

    @Test
    fun unknownGuestGetsTheServersError() {
        // This GuestProvider never registered in this test, so the backend refuses the login with
        // the code 45006 checked below, and no token is given.
        val (result, token) = login(GuestProvider())
        assertTrue(result!!.isServerError)
        assertEquals(45006, result.errorCode)
        assertNull(token)
    }

    @Test
    fun historyLogsInWithItsRefreshTokenOnce() {
        val (_, token) = register(GuestProvider())
        // The history is built from the registered token's refresh token and member number, with
        // the last value being the isMain flag named later in this test.
        val history = LoginHistory(0, token!!.refreshToken, null, token.user.memberNumber, true)
        // The explicit type argument is needed here, because the lambda alone does not fix await's
        // result type.
        val (again, user) = await<Pair<Result?, AccessToken?>> { done -> history.login(activity) { r, u -> done(r to u) } }
        assertTrue(again!!.isSuccessful)
        assertEquals(token.user.memberNumber, user!!.user.memberNumber)
        assertEquals(user, Auth.getAccessToken())
        // the refresh token was rotated: the old one is refused, and a guest's stored id is dropped with it
        val (refused, _) = await<Pair<Result?, AccessToken?>> { done -> history.login(activity) { r, u -> done(r to u) } }
        assertEquals(44008, refused!!.errorCode)
        // A history built from only its first value and isMain leaves the rest at their defaults
        // and is answered with Auth.UnauthorizedError rather than a backend code.
        val (none, _) = await<Pair<Result?, AccessToken?>> { done -> LoginHistory(1, isMain = true).login(activity) { r, u -> done(r to u) } }
        assertEquals(Auth.UnauthorizedError, none!!.errorCode)
    }

    @Test
    fun aMembersRefusedRefreshKeepsTheGuestSavedOnTheDevice() {
        val guest = GuestProvider()
        register(guest)
        // apply overwrites the member's refresh token before refresh runs, so the backend refuses
        // it, while the guest registered first stays saved on the device.
        val member = register(com.fenvozo.stub.StandInProvider("GP", "alice")).second!!.apply { refreshToken = "stale" }
        assertTrue(!member.user.isGuest)
        val refused: Result = await { done -> member.refresh(activity) { done(it) } }
        assertEquals(44008, refused.errorCode)
        // A new GuestProvider restores the guest id kept on the device, which must still equal the
        // id that the first register used.
        assertEquals(guest.guestId, GuestProvider().restoreForMaintainGuest(activity))
    }

    @Test
    fun historyKeepsThreeNewestOnePerProviderTypeButEveryEmailMember() {
        // The histories are added oldest to newest, so newest first they are e, d, c, b, a. Both e
        // and d have first value 1, but each carries an email, so both stay. c follows them. b
        // falls past the cap of three, and a repeats c's first value 2. The expected list is
        // therefore e, d, c.
        listOf(LoginHistory(2, "a", null, 1, true), LoginHistory(9, "b", null, 1, true), LoginHistory(2, "c", null, 2, true),
            LoginHistory(1, "d", "x@y", 3, true), LoginHistory(1, "e", "z@y", 4, true)).forEach { AccessToken.addLoginHistory(activity, it) }
        assertEquals(listOf("e", "d", "c"), AccessToken.getLoginHistories(activity).map { it.refreshToken })
    }

    @Test
    fun aStoredGuestSessionComesBackThroughRefreshAndLogoutForgetsIt() {
        val (_, token) = register(GuestProvider())
        // The session read back from storage holds the user but no token string, so it has to be
        // refreshed before use.
        val stored = AccessToken.getAccessTokenFromStorage(activity)!!
        assertEquals("", stored.token)
        assertEquals(token!!.user.memberNumber, stored.user.memberNumber)
        // refresh fills the token on the same stored object, which the next assertion reads.
        val refreshed: Result = await { done -> stored.refresh(activity) { done(it) } }
        assertTrue(refreshed.isSuccessful && stored.token.isNotEmpty())
        // Logging out must also remove the stored session and reset the recent-login value to 0.
        Auth.logout(activity)
        assertNull(AccessToken.getAccessTokenFromStorage(activity))
        assertEquals(0, AccessToken.getRecentLogin(activity))
    }
}
