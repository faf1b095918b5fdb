package com.fenvozo.auth.ui.email

/**
 * The UI-thread half of [JavaScriptInterface.invoke]: actions that ask for a value (stove values,
 * device info, version, value, additional login options) get the page's callback script computed
 * here and handed to the listener in place of the arguments, as the listeners load it into the
 * page; every other action goes to the listener with its arguments.
 */
internal class EmailJsBridgeAction(
    private val action: String,
    private val bridge: JavaScriptInterface,
    private val args: String?,
    private val callbackId: String?,
) : () -> Unit {
    override fun invoke() {
        val value = when (action) {
            JavaScriptInterface.ACTION_GET_STOVE_VALUE -> bridge.getStoveValueInternal(bridge.activity, args)
            JavaScriptInterface.ACTION_GET_ALL_STOVE_VALUE -> bridge.getAllStoveValueInternal(bridge.activity)
            JavaScriptInterface.ACTION_GET_DEVICE_INFO -> bridge.getDeviceInfo()
            JavaScriptInterface.ACTION_GET_VERSION -> bridge.getVersion()
            JavaScriptInterface.ACTION_GET_VALUE -> bridge.getValueInternal(args)
            JavaScriptInterface.ACTION_ADDITIONAL_LOGIN_OPTIONS -> bridge.getAdditionalLoginOptions()
            else -> {
                bridge.listener(action, args)
                return
            }
        }
        bridge.listener(action, JavaScriptInterface.makeJavascriptCallback(callbackId, value?.toString(), null))
    }
}
