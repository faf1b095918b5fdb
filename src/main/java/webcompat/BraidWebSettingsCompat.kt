package webcompat

import android.webkit.WebSettings
import websettings.WebSettingsConfig

/** The device-management page's extra web settings: those of the other sign-in web pages. */
object BraidWebSettingsCompat {
    @JvmStatic
    fun setForceDark(settings: WebSettings) = WebSettingsConfig.configure(settings)
}
