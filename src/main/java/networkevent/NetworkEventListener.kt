/*
 * Forwards OkHttp call events to one optional callback as plain event names, together with the
 * Call, and drops every other event argument. While onEvent is null, each event is ignored.
 */
package networkevent

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol

/** OkHttp's event listener of one call: hands each event's name to onEvent. */
class NetworkEventListener : EventListener() {
    /**
     * Read anew on every event, so a callback assigned later receives only the events that follow
     * the assignment.
     */
    var onEvent: ((Call, String) -> Unit)? = null

    /**
     * The safe call makes each override a no-op that returns Unit when no callback is set.
     */
    private fun on(call: Call, name: String) { onEvent?.invoke(call, name) }

    /**
     * Events not overridden here, such as requestHeadersEnd or requestBodyStart, keep
     * EventListener's empty defaults and are never reported.
     */
    override fun callStart(call: Call) = on(call, "callStart")
    override fun dnsStart(call: Call, domainName: String) = on(call, "dnsStart")
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = on(call, "dnsEnd")
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = on(call, "connectStart")
    override fun secureConnectStart(call: Call) = on(call, "secureConnectStart")
    override fun secureConnectEnd(call: Call, handshake: Handshake?) = on(call, "secureConnectEnd")
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) = on(call, "connectEnd")
    override fun requestHeadersStart(call: Call) = on(call, "requestHeadersStart")
    override fun responseHeadersEnd(call: Call, response: okhttp3.Response) = on(call, "responseHeadersEnd")
    override fun responseBodyStart(call: Call) = on(call, "responseBodyStart")
    override fun responseBodyEnd(call: Call, byteCount: Long) = on(call, "responseBodyEnd")
    override fun callEnd(call: Call) = on(call, "callEnd")
    override fun callFailed(call: Call, ioe: IOException) = on(call, "callFailed")
}
