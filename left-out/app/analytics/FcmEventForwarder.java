/*
 * Forwards analytics events to the measurement SDK under the origin "fcm", filtering them against
 * shared FcmConfig state. An event is dropped when "fcm" is among the enabled sources, when its
 * name is blocked, or when its bundle holds any key listed in FcmConfig.params. An event named
 * "_cmp" that passes these checks is tagged with "_cis" before it is logged; any other event is
 * logged unchanged.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

import collect.ParamList;
import fcm.FcmConfig;

public final class FcmEventForwarder implements EventLogger {
    public static volatile FcmEventForwarder instance;
    public final AppMeasurementSdk appMeasurement;

    public FcmEventForwarder(AppMeasurementSdk appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        new ConcurrentHashMap<>();
    }

    /**
     * The bundle is changed only for "_cmp" events, and that change is made in the caller's own
     * bundle. For any other name, the bundle reaches logEvent exactly as given.
     */
    public final void logFcmEvent(Bundle bundle, String str) {
        if (FcmConfig.enabledSources.contains("fcm") || FcmConfig.blockedEvents.contains(str)) {
            return;
        }
        // Events carrying any of the reserved parameters are not forwarded
        ParamList params = FcmConfig.params;
        int size = params.size;
        for (int i = 0; i < size; i++) {
            if (bundle.containsKey((String) params.get(i))) {
                return;
            }
        }
        if (!"_cmp".equals(str)) {
            this.appMeasurement.logEvent("fcm", str, bundle);
            return;
        }
        if (FcmConfig.enabledSources.contains("fcm")) {
            return;
        }
        ParamList campaignParams = FcmConfig.params;
        int campaignSize = campaignParams.size;
        for (int i = 0; i < campaignSize; i++) {
            if (bundle.containsKey((String) campaignParams.get(i))) {
                return;
            }
        }
        // The campaign event is marked with a fixed "_cis" value just before logging.
        bundle.putString("_cis", "fcm_integration");
        this.appMeasurement.logEvent("fcm", str, bundle);
    }
}
