package sending

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.log.CommonLog
import com.fenvozo.log.LogEvent
import kotlinx.coroutines.CoroutineScope
import listener.LogListener
import org.json.JSONObject

/**
 * Coroutine body of Log.add: builds the event's JSON (common fields, then the event's own fields) and hands it to
 * the handler's repository, which stores it encrypted and flushes once enough are kept; then tells the listener.
 */
class EntrySender(
    private val context: Context,
    private val event: LogEvent,
    private val handler: LogListener,
    private val listener: ((JSONObject?) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val json = CommonLog.buildEventJson(context, event)
        // additionalParameters are already spread over the common fields, where they win over any same key.
        val fields = event.toJSONObject()
        fields.remove("additionalParameters")
        for (key in fields.keys()) if (!json.has(key)) json.putIgnoreException(key, fields.get(key))
        handler.repository.saveLog(context, json.toString())
        listener?.invoke(json)
    }
}
