package com.fenvozo.auth.ui.guid

import android.webkit.WebView
import com.fenvozo.auth.ui.email.JavaScriptInterface

/**
 * The device-management page's bridge handler (action, data), as the other web screens' handlers:
 * value answers (already the callback script) are loaded into the page, data sent to the client is
 * kept in [ManageDevicesFragment.userAction] as {"userAction": data}, and closing the page closes the
 * screen as its close button does.
 */
internal class StoveJavaScriptImpl(
    private val fragment: ManageDevicesFragment,
    private val webView: WebView?,
) : (String, String?) -> Unit {
    override fun invoke(action: String, data: String?) {
        when (action) {
            JavaScriptInterface.ACTION_GET_ALL_STOVE_VALUE, JavaScriptInterface.ACTION_GET_STOVE_VALUE,
            JavaScriptInterface.ACTION_GET_DEVICE_INFO, JavaScriptInterface.ACTION_GET_VERSION,
            JavaScriptInterface.ACTION_GET_VALUE -> if (data != null) webView?.loadUrl(data)
            JavaScriptInterface.ACTION_SENDING_DATA_TO_CLIENT ->
                if (data != null) ManageDevicesFragment.userAction = mapOf("userAction" to data)
            JavaScriptInterface.ACTION_CLOSE_WEB_VIEW, JavaScriptInterface.ACTION_CLOSE_COMMUNITY -> fragment.onBackPressed()
        }
    }
}
