/*
 * Reads device, carrier, network and advertising identifiers from Android system services, and
 * keeps some of them in process memory. The advertising id and the network operator string are
 * cached after the first read that returns a value, so later calls skip the system lookup. setAdId
 * can set the advertising-id cache directly. The external and transaction ids exist only in
 * memory, so they are gone when the process ends.
 */
package com.fenvozo.base.device

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.fenvozo.base.helper.ThreadHelper
import java.util.UUID

@Keep
object Device {
    /**
     * Filled by getAdId after a successful lookup or by setAdId. While it is non-null, getAdId
     * returns it without asking Google Play services.
     */
    private var cachedAdId: String? = null
    private var cachedNetworkOperator: String? = null
    private var externalId: String? = null
    private var transactionId: String? = null

    @Keep
    @JvmStatic
    fun fetchAdId(context: Context, callback: (String?) -> Unit) {
        // getAdId can block on the advertising-id lookup, so it runs on an IO coroutine. The
        // callback is therefore invoked on that background thread, not on the caller's thread.
        ThreadHelper.runOnIoThread {
            callback(getAdId(context))
        }
    }

    @Keep
    @JvmStatic
    fun getAdId(context: Context): String? {
        cachedAdId?.let { return it }
        return try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // With limited ad tracking on, null is returned and nothing is cached, so the next
            // call asks again. A null id is not cached either.
            if (info.isLimitAdTrackingEnabled) null else info.id?.also { cachedAdId = it }
        } catch (e: Exception) {
            // Any failure of the lookup yields null instead of propagating.
            null
        }
    }

    @Keep
    @JvmStatic
    fun getCarrierName(context: Context): String {
        // Gives an empty string when the telephony service is missing or is not a
        // TelephonyManager.
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""
    }

    @SuppressLint("HardwareIds")
    @Keep
    @JvmStatic
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @Keep
    @JvmStatic
    fun getDeviceName(): String {
        return Build.MODEL
    }

    @Keep
    @JvmStatic
    fun getExternalId(): String? {
        return externalId
    }

    @Keep
    @JvmStatic
    fun getMcc(context: Context): String {
        val networkOperator = getNetworkOperator(context)
        // The operator string is the country code followed by the network code, so "310260" gives
        // "310" here. Anything shorter than three characters gives an empty string.
        return if (networkOperator.length >= 3) networkOperator.substring(0, 3) else ""
    }

    @Keep
    @JvmStatic
    fun getMnc(context: Context): String {
        val networkOperator = getNetworkOperator(context)
        // Takes everything after the first three characters, so "310260" gives "260". A string of
        // exactly three characters gives an empty string.
        return if (networkOperator.length > 3) networkOperator.substring(3) else ""
    }

    private fun getNetworkOperator(context: Context): String {
        // The first value read is kept for the life of the process, even when it is empty, so
        // later changes of network operator are not read again.
        cachedNetworkOperator?.let { return it }
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .networkOperator.also { cachedNetworkOperator = it }
    }

    @Keep
    @JvmStatic
    fun getOsName(): String {
        return "android"
    }

    @Keep
    @JvmStatic
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    @Keep
    @JvmStatic
    fun getTransactionId(): String {
        // A random UUID is made only when none is held or the held one is empty. After that, the
        // same id is returned for the life of the process.
        if (transactionId == null || transactionId!!.isEmpty()) {
            transactionId = UUID.randomUUID().toString()
        }
        return transactionId ?: ""
    }

    @Keep
    @JvmStatic
    fun isConnectedToWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as not being on Wi-Fi.
        val network: Network = cm.activeNetwork ?: return false
        val capabilities: NetworkCapabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    @Keep
    @JvmStatic
    fun setAdId(adId: String) {
        cachedAdId = adId
    }

    @Keep
    @JvmStatic
    fun setExternalId(id: String) {
        externalId = id
    }
}
