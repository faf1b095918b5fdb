/*
 * Wraps a request for location updates that are delivered to a LocationListener on a chosen
 * looper. execute binds the listener to the resolved looper in a ListenerHolder and submits it
 * with a LocationApiCallback built around this object.
 */
package app.location;

import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzbj;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public final class LocationListenerRequest extends LocationApiRequest {
    public final LocationRequest request;
    public final LocationListener listener;
    public final Looper looper;

    public LocationListenerRequest(GoogleApiClient client, LocationRequest request, LocationListener listener, Looper looper) {
        super(client, 1);
        this.request = request;
        this.listener = listener;
        this.looper = looper;
    }

    @Override
    public final void execute(Api.AnyClient client) {
        zzaz service = (zzaz) client;
        LocationApiCallback apiCallback = new LocationApiCallback(this);
        Looper looper = zzbj.zza(this.looper);
        ListenerHolder holder = ListenerHolders.createListenerHolder(this.listener, looper, "LocationListener");
        // Unlike the callback variant, the LocationRequest goes to the service as it is, with no
        // conversion to an internal request.
        service.zzC(this.request, holder, apiCallback);
    }
}
