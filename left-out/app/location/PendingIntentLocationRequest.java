/*
 * Requests location updates that are delivered by firing a PendingIntent, so no listener, looper
 * or holder is involved. execute hands the request, the intent and a LocationApiCallback built
 * around this object straight to the service client.
 */
package app.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.location.LocationRequest;

public final class PendingIntentLocationRequest extends LocationApiRequest {
    public final LocationRequest request;
    public final PendingIntent intent;

    public PendingIntentLocationRequest(GoogleApiClient client, LocationRequest request, PendingIntent intent) {
        super(client, 1);
        this.request = request;
        this.intent = intent;
    }

    @Override
    public final void execute(Api.AnyClient client) {
        zzaz service = (zzaz) client;
        LocationApiCallback apiCallback = new LocationApiCallback(this);
        service.zzE(this.request, this.intent, apiCallback);
    }
}
