package webfeature

// Whether the terms page's extra web settings are supported: as for the captcha page.
object ReceivedMessageTask {
    @JvmStatic
    fun isSupported(): Boolean = feature.FeatureSupport.isAvailable()
}
