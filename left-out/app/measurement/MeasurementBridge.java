/*
 * Lets code written against the zzlk interface drive a zzfb instance. The bridge keeps no state
 * besides the one delegate from its constructor. Each method hands its arguments on unchanged and
 * adds no checks, threading or error handling of its own. Many calls land on a differently named
 * delegate method: zze goes to zzd, zzh to zzA and zzj to zzy. That pairing must be kept exactly
 * when either side changes.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzfb;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.gms.measurement.internal.zzjq;
import com.google.android.gms.measurement.internal.zzlk;

import java.util.List;
import java.util.Map;

/**
 * Adapts a {@code zzfb} to the {@code zzlk} interface. Every method forwards
 * its arguments to the wrapped instance and returns its result.
 */
public final class MeasurementBridge implements zzlk {

    /**
     * Set once by the constructor and public, so other code can reach the wrapped instance
     * directly.
     */
    public final zzfb delegate;

    /**
     * There is no null check here, so a null source only shows up as a NullPointerException on the
     * first forwarded call.
     */
    public MeasurementBridge(zzfb source) {
        this.delegate = source;
    }

    @Override public final void zza(String param, String param2, Bundle param3) {
        delegate.zzi(param, param2, param3);
    }

    @Override public final void zzb(String param, String param2, Bundle param3, long param4) {
        delegate.zzj(param, param2, param3, param4);
    }

    /**
     * The raw Map is returned as the delegate gives it, with no copy made here.
     */
    @Override public final Map zzd(String param, String param2, boolean param3) {
        return delegate.zzC(param, param2, param3);
    }

    @Override public final void zze(zzjp param) {
        delegate.zzd(param);
    }

    @Override public final void zzf(zzjq param) {
        delegate.zzf(param);
    }

    @Override public final void zzg(zzjq param) {
        delegate.zzg(param);
    }

    @Override public final String zzh() {
        return delegate.zzA();
    }

    @Override public final String zzi() {
        return delegate.zzB();
    }

    @Override public final String zzj() {
        return delegate.zzy();
    }

    @Override public final String zzk() {
        return delegate.zzx();
    }

    @Override public final long zzl() {
        return delegate.zzz();
    }

    @Override public final void zzm(String param) {
        delegate.zzu(param);
    }

    @Override public final void zzn(String param) {
        delegate.zzv(param);
    }

    @Override public final void zzo(Bundle param) {
        delegate.zzl(param);
    }

    @Override public final void zzp(String param, String param2, Bundle param3) {
        delegate.zzm(param, param2, param3);
    }

    @Override public final List zzq(String param, String param2) {
        return delegate.zzn(param, param2);
    }

    @Override public final int zzr(String param) {
        return delegate.zzF(param);
    }

    /**
     * The int is passed on untouched, and the delegate decides what each value selects.
     */
    @Override public final Object zzx(int param) {
        return delegate.zzJ(param);
    }
}
