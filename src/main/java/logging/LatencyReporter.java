/*
 * A three-argument callback that builds a latency report after a successful request and hands it
 * to the log event listener on an IO coroutine. It receives the request result, the response and a
 * map of named timing marks. It first decides whether every configured acceleration header key is
 * present in the response. It then combines client info (constants, locale, carrier from CommonLog
 * device info, OS, request time, Wi-Fi flag) with server info (platform and region from the
 * response body, plus DNS, connect, first-byte and total durations). A failed result, or any
 * exception while the report is built, produces no report, and the method always returns Unit.
 */
package logging;

import android.content.Context;
import android.os.Build;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.CommonLog;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import latency.LatencyResultHandler;
import sending.EntrySender;
import listener.LogListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class LatencyReporter extends Lambda implements Function3 {
	public final Context context;
	public final long requestTime;
	/**
	 * The request time and Wi-Fi flag are captured at construction and copied into client_info
	 * unchanged.
	 */
	public final boolean wifiConnected;

	// The outer instance is not used
	public LatencyReporter(final LatencyResultHandler outer, final Context context, final long requestTime, final boolean wifiConnected) {

		// Arity 3 matches the (result, response, timings) arguments of invoke.
		super(3);
		this.context = context;
		this.requestTime = requestTime;
		this.wifiConnected = wifiConnected;
	}

	@Override
	public final Object invoke(final Object p1, final Object p2, final Object p3) {
		Result result = (Result) p1;
		Response response = (Response) p2;
		Map timings = (Map) p3;

		if (result.isSuccessful()) {
			Context context = this.context;
			long requestTime = this.requestTime;
			boolean wifiConnected = this.wifiConnected;

			try {
				// Accelerated only if every configured header key is present in the response
				final String str = Constants.INSTANCE.get("latency_map_acceleration_header_key", "[]");
				final JSONArray array = new JSONArray(str);
				final int length = array.length();
				int index = 0;
				boolean accelerated;
				while (true) {
					// Example: keys ["A","B"] and a response with only header A stops at index 1
					// with accelerated false.
					if (index >= length) {
						accelerated = true;
						break;
					}
					String string = array.getString(index);
					if (!response.getAllHeaderFields().containsKey(string)) {
						accelerated = false;
						break;
					}

					index += 1;
				}

				Pair[] rootPairs = new Pair[2];
				Pair[] pairs1 = new Pair[10];
				JSONObject outerJSON = CommonLog.INSTANCE.makeDeviceInfo();

				final String ip = Constants.INSTANCE.get("ip", "");
				pairs1[0] = new Pair("ip", ip);

				final String nation = Constants.INSTANCE.get("nation", "");
				pairs1[1] = new Pair("nation", nation);

				String languageString = Localization.getLanguageString(context);
				pairs1[2] = new Pair("lang", languageString);

				String timezone = Constants.INSTANCE.get("timezone", "");
				pairs1[3] = new Pair("timezone", timezone);

				final String utc_offset = Constants.INSTANCE.get("utc_offset", "");
				pairs1[4] = new Pair("utc_offset", utc_offset);

				// getString throws if the device info has no "carrier" key, and the catch below
				// then drops the whole report.
				final String carrier = outerJSON.getString("carrier");
				pairs1[5] = new Pair("carrier", carrier);

				pairs1[6] = new Pair("os", "AOS");
				pairs1[7] = new Pair("os_version", Build.VERSION.RELEASE);
				pairs1[8] = new Pair("request", requestTime);
				pairs1[9] = new Pair("connectedWIFI", wifiConnected);
				final Map map = MapsKt.mapOf(pairs1);

				// The body must parse as JSON with string "platform" and "region" keys; otherwise
				// the report is dropped.
				JSONObject responseJSON =
						new JSONObject(new String(response.getBody(), Charsets.UTF_8));

				Pair[] pairs2 = new Pair[3];
				Pair[] pairs3 = new Pair[3];
				Pair[] pairs4 = new Pair[3];
				Pair[] pairs5 = new Pair[3];
				pairs5[0] = new Pair("request", timings.get("dnsStart"));
				pairs5[1] = new Pair("response", timings.get("dnsEnd"));

				// Each duration is end minus start. Example: dnsStart 100 and dnsEnd 130 give 30.
				// A missing timing key unboxes null and throws, which drops the report.
				final long dnsResult = ((Number) timings.get("dnsEnd")).longValue()
						- ((Number) timings.get("dnsStart")).longValue();
				pairs5[2] = new Pair("result", Long.valueOf(dnsResult));
				final Map map5 = MapsKt.mapOf(pairs5);
				pairs4[0] = new Pair("request", timings.get("connectStart"));
				pairs4[1] = new Pair("response", timings.get("connectEnd"));

				final long connectResult = ((Number) timings.get("connectEnd")).longValue()
						- ((Number) timings.get("connectStart")).longValue();

				pairs4[2] = new Pair("result", Long.valueOf(connectResult));
				final Map map4 = MapsKt.mapOf(pairs4);
				pairs3[0] = new Pair("request", timings.get("requestHeadersStart"));
				pairs3[1] = new Pair("response", timings.get("responseBodyStart"));

				// Time to first byte runs from the start of the request headers to the start of
				// the response body.
				final long firstByteResult = ((Number) timings.get("responseBodyStart")).longValue()
						- ((Number) timings.get("requestHeadersStart")).longValue();

				pairs3[2] = new Pair("result", Long.valueOf(firstByteResult));
				final Map map3 = MapsKt.mapOf(pairs3);

				pairs2[0] = new Pair("dns_resolution", map5);
				pairs2[1] = new Pair("established", map4);
				pairs2[2] = new Pair("recv_first_byte", map3);
				final Map map2 = MapsKt.mapOf(pairs2);

				// The overall result spans callStart to responseBodyEnd. The three phase maps are
				// nested under latency_info.
				Map map_ = MapsKt.mapOf(new Pair("acceleration", Boolean.valueOf(accelerated)),
						new Pair("platform", responseJSON.getString("platform")),
						new Pair("region", responseJSON.getString("region")),
						new Pair("request", timings.get("callStart")),
						new Pair("response", timings.get("responseBodyEnd")),
						new Pair("result",
								Long.valueOf(
										((Number) timings.get("responseBodyEnd")).longValue()
												- ((Number) timings.get("callStart")).longValue())),
						new Pair("latency_info", map2));

				rootPairs[0] = new Pair("client_info", map);

				// server_info holds an array with a single map, not a bare object.
				final Map[] serverInfoMaps = new Map[] { map_ };
				rootPairs[1] = new Pair("server_info", serverInfoMaps);
				final Map map_result = MapsKt.mapOf(rootPairs);

				LogEvent logEvent =
						new LogEvent("", null, null, null, new JSONObject(map_result), null, true);

				final LogListener listener = Log.INSTANCE.getEventHandler();

				// With no listener registered, the report is built and then discarded.
				if (listener != null) {
					// launch returns immediately, so failures inside EntrySender are not caught by
					// this try block.
					BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
							CoroutineStart.DEFAULT, new EntrySender(context, logEvent, listener, null));
				}
			} catch (Exception ex) {}
		}

		Unit returnedValue = Unit.INSTANCE;

		return returnedValue;
	}
}
