/*
 * Supplies the WebChromeClient behaviour for the main verification WebView and each popup. A popup
 * opened by the page becomes a new WebView, added to the fragment's container and pushed on
 * webViewStack; closing a window removes the top one. File choosers are forwarded to the
 * fragment's activity-result launcher, and its result handler answers the page.
 */
package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag

internal class VerifyWebChromeClient(private val fragment: VerifyIdentificationFragment) : WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        // Removes the topmost popup whichever window is passed, and never removes the main
        // WebView; the container is hidden once the last popup is gone.
        if (fragment.webViewStack.isNotEmpty()) {
            val popWebView = fragment.webViewStack.pop()
            popWebView.visibility = View.GONE
            fragment.binding?.webViewContainer?.removeView(popWebView)
            popWebView.destroy()
            if (fragment.webViewStack.isEmpty()) {
                fragment.binding?.webViewContainer?.visibility = View.GONE
            }
        }
        super.onCloseWindow(window)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        // Configured like the main WebView, with its own bridge and clients, so the popup can open
        // further popups and talk to the same fragment.
        val newWebView = WebView(fragment.attachedContext)
        newWebView.settings.run {
            javaScriptEnabled = true
        }
        newWebView.settings.run {
            domStorageEnabled = true
        }
        newWebView.settings.run {
            javaScriptCanOpenWindowsAutomatically = true
        }
        newWebView.settings.run {
            setSupportMultipleWindows(true)
        }

        newWebView.addJavascriptInterface(
            JavaScriptInterface(
                fragment.requireActivity(),
                listener = WebViewMessageHandler(fragment, newWebView)
            ),
            "_StoveJSBridge"
        )

        newWebView.webViewClient = VerifyWebViewClient(fragment)
        newWebView.webChromeClient = VerifyWebChromeClient(fragment)
        fragment.binding?.webViewContainer?.apply {
            addView(newWebView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            visibility = View.VISIBLE
            // Pushed after being added, so the top of the stack is always the view drawn on top.
            fragment.webViewStack.push(newWebView)
        }
        // Passing the new view through the transport message connects it to the page's
        // window.open, and returning true reports the window as created.
        val webViewTransport = resultMsg!!.obj as WebView.WebViewTransport
        webViewTransport.webView = newWebView
        resultMsg.sendToTarget()
        return true
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        fragment.apply {
            val intent = fileChooserParams.createIntent()
            if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            Logger.log(
                tag = "${VerifyIdentificationFragment::class.java.simpleName}.onShowFileChooser",
                tags = arrayListOf(LogTag.WEBVIEW),
                params = mapOf("intent" to intent)
            )

            try {
                // Stored before launching so handleFileChooserResult can find it; if no activity
                // handles the intent, the callback is cleared and answered with null at once.
                this.filePathCallback = filePathCallback
                startActivityForResult.launch(intent)
            } catch (e: ActivityNotFoundException) {
                this.filePathCallback = null
                filePathCallback.onReceiveValue(null)
            }
        }
        // Returning true means this client owns the callback, which must be answered before the
        // page can open another chooser.
        return true
    }
}
