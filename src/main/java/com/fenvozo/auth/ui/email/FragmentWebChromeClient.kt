/*
 * Handles the window and file-chooser requests that pages in the fragment's WebViews make. When a
 * page asks for a new window, a child WebView is built with the same settings as the main one. It
 * is added full size to the fragment's container, pushed on webViewStack and handed back to
 * WebView through the transport message. Closing a window pops and destroys the top of that stack,
 * and the container is hidden once the stack is empty. File-chooser requests store their callback
 * on the fragment and launch the fragment's activity-result launcher, whose handler answers the
 * callback later.
 */
package com.fenvozo.auth.ui.email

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
import com.fenvozo.auth.ui.WebViewMessageHandler2
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag

/**
 * The only thing this class holds is the fragment. The stack, the binding and the file callback
 * all live there, so every instance created for a popup shares the same state.
 */
internal class FragmentWebChromeClient(private val webViewFragment: WebViewFragment) : WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        // Stack-based popup should be popped if the WebView requests close
        if (webViewFragment.webViewStack.isNotEmpty()) {
            val popupWebView = webViewFragment.webViewStack.pop()
            popupWebView.visibility = View.GONE
            webViewFragment.binding?.webViewContainer?.removeView(popupWebView)
            popupWebView.destroy()
            // Hiding the container once the last popup is gone uncovers the main WebView again.
            if (webViewFragment.webViewStack.isEmpty()) {
                webViewFragment.binding?.webViewContainer?.visibility = View.GONE
            }
        }
        super.onCloseWindow(window)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // The child gets the same JavaScript, DOM storage and multi-window settings as the main
        // WebView, so it can open further popups of its own, and these nest on the stack.
        val child = WebView(webViewFragment.attachedContext).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportMultipleWindows(true)
        }

        // Each child gets its own bridge object, with a handler bound to the child itself, under
        // the same name the main WebView uses.
        child.addJavascriptInterface(
            JavaScriptInterface(
                webViewFragment.requireActivity(),
                listener = WebViewMessageHandler2(webViewFragment, child)
            ),
            "_StoveJSBridge"
        )
        // New client instances point at the same fragment, so navigation and nested window
        // requests from the child update the same buttons and the same stack.
        child.webViewClient = FragmentWebViewClient(webViewFragment)
        child.webChromeClient = FragmentWebChromeClient(webViewFragment)

        webViewFragment.binding?.webViewContainer?.apply {
            addView(
                child,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            visibility = View.VISIBLE
            // The push happens only while the binding exists. Without a view, the child is still
            // handed to WebView but is never tracked on the stack.
            webViewFragment.webViewStack.push(child)
        }

        // WebView expects the new view to be set on the transport and the message to be sent.
        // Returning true tells it that a window was created.
        val transport = resultMsg!!.obj as WebView.WebViewTransport
        transport.webView = child
        resultMsg.sendToTarget()
        return true
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // createIntent builds the chooser intent from the page's parameters. Multiple selection
        // has to be added explicitly for MODE_OPEN_MULTIPLE.
        val intent = fileChooserParams.createIntent()

        if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        Logger.traceWithDefaults(
            name = "${webViewFragment.tag}.getWebChromeClient",
            tags = listOf(LogTag.WEBVIEW, "onShowFileChooser"),
            data = mapOf("intent" to intent.toString())
        )

        try {
            // The callback is stored before launching so that handleActivityResult can answer it.
            // If no activity handles the intent, the callback is cleared and answered with null,
            // so the page is not left waiting.
            webViewFragment.fileCallback = filePathCallback
            webViewFragment.startActivityForResult.launch(intent)
        } catch (e: ActivityNotFoundException) {
            webViewFragment.fileCallback = null
            filePathCallback.onReceiveValue(null)
        }

        // True is returned on the failure path as well, because the callback has already been
        // answered there.
        return true
    }
}
