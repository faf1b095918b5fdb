package websettings

import android.webkit.WebSettings

// The terms page's extra web settings: the same as the captcha page's.
object GroupMessageTask {
    @JvmStatic
    fun configure(settings: WebSettings) = WebSettingsConfig.configure(settings)
}
