package com.fenvozo.auth.ui.guid

import android.webkit.WebView
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.result.Result

/**
 * The device-management page's bridge handler (action, data), as the other web screens' handlers:
 * value answers (already the callback script) are loaded into the page, data sent to the client is
 * kept in [ManageDevicesFragment.userAction], and closing the page closes the screen with a
 * canceled result.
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
                ManageDevicesFragment.userAction = JavaScriptInterface.getDataMap(data ?: "{}")
            JavaScriptInterface.ACTION_CLOSE_WEB_VIEW, JavaScriptInterface.ACTION_CLOSE_COMMUNITY -> {
                fragment.parentFragmentManager.popBackStack()
                fragment.listener?.invoke(Result.canceledResult)
            }
        }
    }
}
