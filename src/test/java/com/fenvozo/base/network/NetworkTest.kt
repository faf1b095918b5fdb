/*
 * Sends one JSON POST through Network.performRequest to an /echo route on a local Backend and
 * waits up to 10 s on a latch for the callback. One test checks the echoed body and the caller
 * header built from module and version; the other makes the backend fail and expects a
 * server-error Result carrying 500.
 */
package com.fenvozo.base.network

import com.fenvozo.ProjectRunner
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ProjectRunner::class)
class NetworkTest {
    /**
     * Created per test instance, as JUnit makes a new instance for each test; stop closes it.
     */
    private val backend = Backend.start()

    @After
    fun stop() = backend.close()

    private fun post(): Pair<Result, Response?> {
        // The reply echoes the posted JSON, read back below under value.
        backend.route("POST", "/echo") { Backend.Reply.ok(it.json()) }
        val done = CountDownLatch(1)
        var answer: Pair<Result, Response?>? = null
        val request = Request(backend.url() + "/echo", HttpMethod.POST, """{"a":1}""".toByteArray(), "application/json")
            .setModule("Base").setVersion("2.9.0")
        Network.performRequest(request, false) { result: Result, response: Response?, _: Map<String, Any?> ->
            answer = result to response
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return answer!!
    }

    @Test
    fun aRequestCarriesTheCallerHeadersAndItsAnswerComesBack() {
        val (result, response) = post()
        assertTrue(result.toString(), result.isSuccessful)
        assertEquals(1, response!!.json!!.getJSONObject("value").getInt("a"))
        // The caller-ID header is composed from the module and version set on the request.
        assertEquals("STOVESDK-Base-2.9.0", backend.calls[0].header("caller-ID"))
    }

    @Test
    fun aServerErrorBodyBecomesAServerErrorResult() {
        backend.failing = true
        val (result, _) = post()
        assertTrue(result.isServerError)
        assertEquals(500, result.errorCode)
    }
}
