/*
 * Wraps PackageManager flag objects and OnBackInvokedDispatcher registration in static helpers, so
 * callers pass only a dispatcher and a callback. The flag factories build fixed values: meta-data,
 * no flags and match-all. The register methods differ only in priority, and the dispatcher calls
 * overlay-priority callbacks ahead of default-priority ones.
 */
package app.dispatch;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.webview.BackInvokeCallback;

public abstract class CompatHelper {

    @SuppressWarnings("deprecation")
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        // GET_META_DATA makes the returned ApplicationInfo include its metaData bundle.
        return PackageManager.ApplicationInfoFlags.of(
                PackageManager.GET_META_DATA);
    }

    @SuppressWarnings("deprecation")
    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    @SuppressWarnings("deprecation")
    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL);
    }

    @SuppressWarnings("deprecation")
    public static void requirePackageInfo(PackageManager pm, String packageName,
                                          PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        // The returned PackageInfo is discarded, so the method matters only for its
        // NameNotFoundException, which is thrown when packageName is not installed or not visible
        // to this app.
        pm.getPackageInfo(packageName, flags);
    }

    public static void registerOverlayCallback(
            OnBackInvokedDispatcher dispatcher, BackInvokeCallback callback) {
        // registerOverlayCallback, registerOverlayListener and registerOverlayHandler all register
        // the same callback type at PRIORITY_OVERLAY, so they behave the same.
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static void registerDefaultBackCallback(
            OnBackInvokedDispatcher dispatcher, EmptyBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerOverlayListener(
            OnBackInvokedDispatcher dispatcher, BackInvokeCallback callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static void registerDefaultCallback(OnBackInvokedDispatcher dispatcher,
                                               OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerOverlayHandler(OnBackInvokedDispatcher dispatcher,
                                              BackInvokeCallback callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
