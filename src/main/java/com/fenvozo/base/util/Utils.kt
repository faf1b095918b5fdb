/*
 * Collects stateless helpers on one singleton object: reading manifest meta-data, app and device
 * details, RSA and AES string encryption, activity launching, URL encoding and parsing a
 * string-resource XML file. Each helper works only from the Context or input it is given. The one
 * piece of shared state is the AES key in private SharedPreferences. encryptAesText creates that
 * key on first use and decryptAesText only reads it, so AES decryption works only after something
 * has been encrypted. Most of the crypto, encoding and parsing helpers turn failures into an empty
 * string or empty map instead of throwing.
 */
package com.fenvozo.base.util

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.util.Base64
import androidx.annotation.Keep
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object Utils {

    @Keep
    fun getBooleanFromMetaData(context: Context, key: String): Boolean? {
        // Returns null only when the app has no meta-data bundle. Bundle.getBoolean gives false
        // for a missing or non-boolean key, so a missing key and false look the same.
        val applicationInfo =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        return applicationInfo.metaData?.getBoolean(key)
    }

    @Keep
    fun getIntFromMetaData(context: Context, key: String): Int? {
        val applicationInfo =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        // Bundle.getInt gives 0 for a missing or non-integer key, so callers cannot tell a missing
        // key from an explicit 0.
        return applicationInfo.metaData?.getInt(key)
    }

    @Keep
    fun getStringFromMetaData(context: Context, key: String): String? {
        val applicationInfo =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        val metaData = applicationInfo.metaData ?: return null
        // A String is returned as is, and a number written in the manifest becomes its decimal
        // text, e.g. 42 becomes "42". Any other type, such as a boolean or float, gives null.
        return when (val value = metaData[key]) {
            null -> null
            is String -> value
            is Int -> value.toString()
            else -> null
        }
    }

    @Keep
    fun getBooleanFromMetaData(context: Context, key: String, default: Boolean): Boolean {
        // Unlike the overload without a default, any failure here, including the package lookup,
        // falls back to default instead of propagating.
        return try {
            val applicationInfo =
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )

            val metaData = applicationInfo.metaData ?: return default

            if (!metaData.containsKey(key)) {
                return default
            }

            // A Boolean is returned directly. The string "TRUE" in any case gives true and every
            // other string gives false. An Int is true when non-zero, so 0 gives false and 5 gives
            // true.
            when (val value = metaData[key]) {
                null -> default
                is Boolean -> value
                is String -> value.equals("true", ignoreCase = true)
                is Int -> value != 0
                else -> default
            }
        } catch (exception: Exception) {
            default
        }
    }

    @Keep
    fun getAppVersion(context: Context): String {
        // Stays empty when the package is not found or has no versionName; the lookup error is
        // logged, not thrown.
        var version: String = ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                version =
                    packageInfo.versionName ?: ""
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            Logger.log(
                level = LogLevel.ERROR,
                tag = "Utils.getAppVersion",
                throwable = exception
            )
        }

        return version
    }

    @Keep
    fun getAppName(context: Context): String {
        val applicationInfo: ApplicationInfo = context.applicationInfo
        val labelRes: Int = applicationInfo.labelRes

        // A labelRes of 0 means the label is not a resource, so the literal nonLocalizedLabel is
        // used, or an empty string if that is also absent.
        return if (labelRes == 0) {
            applicationInfo.nonLocalizedLabel?.toString() ?: ""
        } else {
            context.getString(labelRes)
        }
    }

    @Keep
    fun decrypt(privateKey: String, encryptedText: String): String {
        // Empty input is returned unchanged without parsing the key. Any failure in key parsing,
        // Base64 decoding or decryption yields an empty string.
        if (encryptedText.isEmpty()) {
            return encryptedText
        }

        return try {
            // The private key is expected as Base64 of a PKCS#8 encoded RSA key.
            val privateKeyBytes = Base64.decode(privateKey.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            val keySpec = PKCS8EncodedKeySpec(privateKeyBytes)
            val keyFac = KeyFactory.getInstance("RSA")
            val key = keyFac.generatePrivate(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)

            // The input is Base64 of RSA ciphertext, the form encrypt produces with the matching
            // public key.
            val plainBytes = Base64.decode(encryptedText.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            String(cipher.doFinal(plainBytes), Charsets.UTF_8)
        } catch (exception: Exception) {
            ""
        }
    }

    @Keep
    fun decryptByAES(context: Context, encryptedText: String): String {
        // The key comes from SharedPreferences, so this returns an empty string until encryptByAES
        // has stored one on this install.
        return decryptAesText(context, encryptedText)
    }

    @Keep
    fun encrypt(publicKey: String, plainText: String): String {
        if (plainText.isEmpty()) {
            return plainText
        }

        return try {
            // The public key must be Base64 of an X.509 encoded RSA key. With PKCS1 padding the
            // UTF-8 plaintext must be at least 11 bytes shorter than the modulus, e.g. at most 245
            // bytes for a 2048-bit key; otherwise doFinal throws and an empty string is returned.
            val keySpec =
                X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))
            val keyFac = KeyFactory.getInstance("RSA")
            val key = keyFac.generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val crypt = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))

            // Single-line Base64, so the result can be passed straight to decrypt.
            Base64.encodeToString(crypt, Base64.NO_WRAP)
        } catch (exception: Exception) {
            ""
        }
    }

    @Keep
    fun encryptByAES(context: Context, plainText: String): String {
        // The first call creates and stores the AES key that later calls and decryptByAES share.
        return encryptAesText(context, plainText)
    }

    @Keep
    fun getRandomString(): String {
        // Returns a new random UUID in its 36-character hyphenated form on each call.
        return UUID.randomUUID().toString()
    }

    /**
     * SharedPreferences file and entry under which the AES key is kept as Base64 text.
     */
    private const val AES_PREFERENCES_NAME = "com.fenvozo.base.constants"
    private const val AES_KEY = "stove"
    private const val AES_MODE_TYPE = "AES/CBC/PKCS5PADDING"
    /**
     * AES block size in bytes. It sets the IV length and the number of key bytes taken, which
     * gives a 128-bit key.
     */
    private const val AES_BLOCK_SIZE = 16

    // Input is Base64 of the 16-byte IV followed by the ciphertext.
    private fun decryptAesText(context: Context, encryptedText: String): String {
        if (encryptedText.isEmpty()) {
            return encryptedText
        }

        try {
            val keyStr = Base64.decode(
                context.getSharedPreferences(AES_PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .getString(AES_KEY, ""),
                Base64.NO_WRAP
            )

            // No stored key means encryptAesText never ran, so there is no key to decrypt with.
            if (keyStr.isEmpty()) {
                return ""
            }

            val keyData = Base64.decode(encryptedText, Base64.NO_WRAP)
            // The first 16 bytes are the IV written by encryptAesText and the rest is ciphertext,
            // e.g. 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext. Input shorter
            // than 16 bytes makes copyOfRange throw, which yields an empty string.
            val iv: ByteArray = keyData.copyOfRange(0, AES_BLOCK_SIZE)
            val ivSpec = IvParameterSpec(iv)
            val plainBytes = keyData.copyOfRange(AES_BLOCK_SIZE, keyData.size)
            // Takes the same first 16 stored bytes that encryptAesText uses as its key.
            val keySpec = SecretKeySpec(keyStr.copyOfRange(0, AES_BLOCK_SIZE), "AES")
            val cipher: Cipher = Cipher.getInstance(AES_MODE_TYPE)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            return String(cipher.doFinal(plainBytes), Charsets.UTF_8)
        } catch (exception: Exception) {
            return ""
        }
    }

    // Creates and stores a random key on first use; output is Base64 of the IV followed by the ciphertext.
    private fun encryptAesText(
        context: Context,
        plainText: String
    ): String {
        if (plainText.isEmpty()) {
            return plainText
        }

        try {
            var keyStr: ByteArray = Base64.decode(
                context.getSharedPreferences(AES_PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .getString(AES_KEY, ""),
                Base64.NO_WRAP
            )

            // The new key is stored as Base64 before it is used, so later calls and decryptAesText
            // read the same bytes. apply writes to disk asynchronously.
            if (keyStr.isEmpty()) {
                keyStr = ByteArray(128)
                SecureRandom().nextBytes(keyStr)
                context.getSharedPreferences(AES_PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(AES_KEY, Base64.encodeToString(keyStr, Base64.NO_WRAP))
                    .apply()
            }

            // A fresh random IV on each call means equal plaintexts encrypt to different outputs.
            // The IV is prepended so decryption can recover it.
            val iv = ByteArray(AES_BLOCK_SIZE)
            SecureRandom().nextBytes(iv)
            val ivSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(keyStr.copyOfRange(0, AES_BLOCK_SIZE), "AES")
            val cipher: Cipher = Cipher.getInstance(AES_MODE_TYPE)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            // PKCS5 padding rounds the ciphertext up to the next multiple of 16, e.g. 20 UTF-8
            // bytes become 32, so the Base64 payload covers 48 bytes with the IV.
            val encrypted: ByteArray = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
        } catch (exception: Exception) {
            return ""
        }
    }

    @Keep
    fun getDeviceId(context: Context): String {
        // Reads the platform's ANDROID_ID setting unchanged. Its value depends on the device and,
        // on newer platform releases, also on the app's signing key and user.
        val androidId: String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return androidId
    }

    @Keep
    fun getRunningPlatformType(context: Context): String? {
        // Returns a fixed platform tag when the package manager declares the named system feature,
        // and null on every other device.
        return if (context.packageManager.hasSystemFeature(
                "com.google.android.play.feature.HPE_EXPERIENCE"
            )
        ) {
            "GPG_PC"
        } else {
            null
        }
    }

    @Keep
    fun canStartActivity(context: Context, intent: Intent): Boolean {
        // Resolving the intent instead of starting it lets callers check ahead without side
        // effects; a null packageManager counts as not startable.
        val pm = context.packageManager ?: return false
        val activity = intent.resolveActivity(pm)
        if (activity != null) {
            return true
        }
        return false
    }

    @Keep
    fun startActivityIfPossible(context: Context, intent: Intent): Boolean {
        // Only ActivityNotFoundException is caught, logged and turned into false; any other
        // exception from startActivity reaches the caller.
        return try {
            context.startActivity(intent)
            true
        } catch (exception: ActivityNotFoundException) {
            Logger.log(
                level = LogLevel.ERROR,
                tag = "Utils.startActivityIfPossible",
                throwable = exception
            )
            false
        }
    }

    private const val UTF8_ENCODE_TYPE = "UTF-8"

    @Keep
    fun percentEncode(s: String): String {
        return try {
            // Uses form encoding, so a space becomes "+" rather than "%20", e.g. "a b&c" becomes
            // "a+b%26c".
            URLEncoder.encode(s, UTF8_ENCODE_TYPE)
        } catch (exception: UnsupportedEncodingException) {
            ""
        }
    }

    @Keep
    fun isForeground(context: Context): Boolean {
        // Finds this process among the running app processes by pid. A null list or no match gives
        // false, and only IMPORTANCE_FOREGROUND counts as true.
        val pid = Process.myPid()
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        return manager.runningAppProcesses
            ?.firstOrNull { process ->
                process.pid == pid
            }?.let { process ->
                process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            } ?: false
    }

    /**
     * Reads the `<string>` entries of a string resource XML file into a map from the first
     * attribute value of each entry to its text.
     *
     * @param file XML file containing string resources.
     * @return Map from resource key to string value, or an empty map if parsing failed.
     */
    @Keep
    fun convertStringResourceXmlToMap(file: File): Map<String, String> {
        return try {
            file.inputStream().use { inputStream ->
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            // A null encoding lets the parser take the encoding from the XML declaration or its
            // own default.
            parser.setInput(inputStream, null)

            var eventType = parser.eventType
            val map = LinkedHashMap<String, String>()
            var text: String? = null
            var name: String? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tagName = parser.name
                when (eventType) {
                    // The key is the first attribute whatever its name, so for <string name="ok">
                    // the key is "ok".
                    XmlPullParser.START_TAG -> if (tagName == "string") {
                        name = parser.getAttributeValue(/* index = */ 0)
                    }
                    // Each text event replaces the held text. The pair is stored when the closing
                    // string tag arrives.
                    XmlPullParser.TEXT -> text = parser.text
                    XmlPullParser.END_TAG -> if (tagName == "string") {
                        // LinkedHashMap keeps file order. A repeated key keeps its first position
                        // but takes the later value. Resetting name and text stops one entry's
                        // values carrying into the next.
                        map[name.toString()] = text.toString()
                        name = null
                        text = null
                    }
                    else -> {}
                }
                eventType = parser.next()
            }
            map
            }
        } catch (exception: Exception) {
            // Any read or parse failure drops the entries already collected and returns an empty
            // map.
            emptyMap()
        }
    }
}
