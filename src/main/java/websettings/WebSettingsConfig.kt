package websettings

import android.webkit.WebSettings

// Extra web settings of the sign-in web pages: the pages draw their own theme, so the WebView
// does not darken them (used where FeatureSupport/ReceivedMessageTask say it is supported).
object WebSettingsConfig {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun configure(settings: WebSettings) {
        settings.forceDark = WebSettings.FORCE_DARK_OFF
    }
}
