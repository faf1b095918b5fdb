package feature

import android.os.Build

// Whether the WebView lets the app set its dark rendering (Android 10 and later), as the captcha
// page's extra web settings need.
object FeatureSupport {
    @JvmStatic
    fun isAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
