/*
 * Wraps a request for location updates that are delivered to a LocationCallback on a chosen
 * looper. execute casts the client to the location service client and converts the request to the
 * service's internal form. It then binds the callback to the looper in a ListenerHolder and
 * submits both with a LocationApiCallback built around this object.
 */
package app.location;

import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzba;
import com.google.android.gms.internal.location.zzbj;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

public final class LocationCallbackRequest extends LocationApiRequest {
    public final LocationRequest request;
    public final LocationCallback callback;
    public final Looper looper;

    public LocationCallbackRequest(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
        // The fixed second argument 1 matches the one passed by the listener and pending-intent
        // request classes.
        super(client, 1);
        this.request = request;
        this.callback = callback;
        this.looper = looper;
    }

    @Override
    public final void execute(Api.AnyClient client) {
        zzaz service = (zzaz) client;
        LocationApiCallback apiCallback = new LocationApiCallback(this);
        zzba internalRequest = zzba.zza(null, this.request);
        Looper looper = zzbj.zza(this.looper);
        // The holder delivers updates to the callback on the resolved looper, under the tag
        // "LocationCallback".
        ListenerHolder holder = ListenerHolders.createListenerHolder(this.callback, looper, "LocationCallback");
        service.zzB(internalRequest, holder, apiCallback);
    }
}
