/*
 * Carries out a WebView's fullscreen and file-chooser requests for one of three owners, chosen by
 * the type given at construction: 0 casts the owner to WebViewFragment2, 1 to WebOverlayView, and
 * any other value to WebOverlayView2. onShowCustomView wraps the page's view in a black
 * TouchBlockerLayout and records the view and its callback on the owner. onHideCustomView reads
 * those same owner fields to undo it, so the owner's fields are the only state the two calls
 * share. onShowFileChooser stores WebView's callback on the owner and starts a picker whose result
 * is delivered later, outside this class.
 */
package app.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag

/**
 * An owner whose class does not match its type fails with ClassCastException at the first
 * callback, because each branch casts it without checking.
 */
class WebChromeClientDelegate(
    val type: Int,
    val owner: Any
) : WebChromeClient() {

    companion object {
        private const val TYPE_FRAGMENT1 = 0
        private const val TYPE_OVERLAY = 1
    }

    /**
     * Each branch checks the owner's recorded view, then builds a black container, attaches the
     * page's view and records the references that onHideCustomView needs; without an activity
     * nothing is attached or recorded.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        when (type) {
            TYPE_FRAGMENT1 -> {
                val fragment = owner as WebViewFragment2
                // A view is already showing, so the new request is refused at once through its own
                // callback and the current fullscreen state is left as it is.
                if (fragment.customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                fragment.activity?.let { activity ->
                    val decor = activity.window.decorView as FrameLayout
                    fragment.fullscreenContainer = TouchBlockerLayout(activity, 2).apply {
                        setBackgroundColor(Color.BLACK)
                    }
                    fragment.fullscreenContainer!!.addView(view, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The int overload reads MATCH_PARENT (-1) as a child index, which appends the
                    // container last, above the activity's content, and FrameLayout gives it
                    // default full-size layout params.
                    decor.addView(fragment.fullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT)
                    // customView becomes non-null only after both views are attached; both
                    // onShowCustomView and onHideCustomView treat it as the sign that fullscreen
                    // is on.
                    fragment.customView = view
                    fragment.customViewCallback = callback
                }
            }
            TYPE_OVERLAY -> {
                val overlay = owner as WebOverlayView
                // This branch keeps two fields: customViewHolder holds WebView's view and serves
                // as the showing flag, while customView holds the container that goes into the
                // decor view.
                if (overlay.customViewHolder != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                overlay.activity?.let { activity ->
                    overlay.customView = TouchBlockerLayout(activity, 0)
                    val customView = overlay.customView
                    customView!!.setBackgroundColor(Color.BLACK)
                    // The view supplied by WebView, a SurfaceView included, is added to the
                    // container as it is.
                    val replacement = view
                    customView.addView(
                        replacement,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    customView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    replacement?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    val decor = activity.window.decorView as FrameLayout
                    decor.addView(customView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    overlay.customViewHolder = view
                    overlay.customViewCallback = callback
                }
            }
            else -> {
                val overlay2 = owner as WebOverlayView2
                if (overlay2.customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                overlay2.activity?.let { activity ->
                    view ?: return
                    val container = TouchBlockerLayout(activity, 1).apply {
                        setBackgroundColor(Color.BLACK)
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    overlay2.customViewContainer = container
                    // The container is a child of the overlay view rather than the decor view, so
                    // it covers only the overlay's bounds.
                    overlay2.addView(container, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    container.addView(view, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    overlay2.customView = view
                    overlay2.customViewCallback = callback
                }
            }
        }
    }

    /**
     * Undoes onShowCustomView for the same owner by reading the fields it wrote; when nothing is
     * recorded as showing, the call does nothing.
     */
    override fun onHideCustomView() {
        when (type) {
            TYPE_FRAGMENT1 -> {
                val fragment = owner as WebViewFragment2
                if (fragment.customView != null) {
                    // With no activity the fields stay set and WebView is not told, so the
                    // fullscreen state remains until a later call finds an activity.
                    fragment.activity?.let { activity ->
                        val decor = activity.window.decorView as FrameLayout
                        decor.removeView(fragment.fullscreenContainer)
                        fragment.fullscreenContainer = null
                        fragment.customView = null
                        fragment.customViewCallback!!.onCustomViewHidden()
                    }
                }
            }
            TYPE_OVERLAY -> {
                val overlay = owner as WebOverlayView
                if (overlay.customViewHolder != null) {
                    overlay.activity?.let { activity ->
                        val decor = activity.window.decorView as FrameLayout
                        // Removing the container from the decor view takes the page's view inside
                        // it along with it.
                        decor.removeView(overlay.customView)
                        overlay.customView = null
                        overlay.customViewHolder = null
                        overlay.customViewCallback?.onCustomViewHidden()
                    }
                }
            }
            else -> {
                val overlay2 = owner as WebOverlayView2
                if (overlay2.customView != null) {
                    // In this branch WebView is told first, and the fields are cleared even if
                    // detaching fails, since each removal swallows any Throwable.
                    overlay2.customViewCallback?.onCustomViewHidden()
                    overlay2.customView = null
                    overlay2.customViewCallback = null
                    overlay2.customViewContainer?.let { container ->
                        try { container.removeAllViews() } catch (_: Throwable) {}
                        try { overlay2.removeView(container) } catch (_: Throwable) {}
                    }
                    overlay2.customViewContainer = null
                }
            }
        }
    }

    /**
     * Returning true means the app now holds filePathCallback and answers it through
     * onReceiveValue, where null reports a cancelled pick. Each branch asks params for a picker
     * intent and adds EXTRA_ALLOW_MULTIPLE when several files may be chosen.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        params: FileChooserParams
    ): Boolean {
        return when (type) {
            TYPE_FRAGMENT1 -> {
                val fragment = owner as WebViewFragment2
                val intent = params.createIntent()
                if (params.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                Logger.traceWithDefaults(
                    tag = "${fragment.logTag}.onShowFileChooser",
                    context = arrayListOf(LogTag.WEBVIEW),
                    data = mapOf("intent" to intent)
                )
                try {
                    // The callback is stored before launch so that the fragment's result handler
                    // can answer it; if no activity accepts the intent, the callback is cleared
                    // and answered with null, and true is still returned.
                    fragment.filePathCallback = filePathCallback
                    fragment.fileChooserLauncher.launch(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    fragment.filePathCallback = null
                    filePathCallback.onReceiveValue(null)
                    true
                }
            }
            TYPE_OVERLAY -> {
                val overlay = owner as WebOverlayView
                overlay.activity?.let { activity ->
                    overlay.uploadCallback?.onReceiveValue(null)
                    overlay.uploadCallback = filePathCallback
                    val intent = params.createIntent()
                    if (params.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    Logger.traceWithDefaults(
                        tag = "${overlay.getTag()}.onShowFileChooser",
                        context = arrayListOf(LogTag.WEBVIEW),
                        data = mapOf("intent" to intent)
                    )
                    try {
                        // The chosen files come back through the activity's result for this
                        // request code, not through this class.
                        activity.startActivityForResult(intent, 7585)
                    } catch (e: ActivityNotFoundException) {
                        overlay.uploadCallback = null
                        filePathCallback.onReceiveValue(null)
                    }
                    true
                } ?: false
            }
            else -> {
                val overlay2 = owner as WebOverlayView2
                overlay2.activity?.let { activity ->
                    overlay2.fileChooserCallback?.onReceiveValue(null)
                    overlay2.fileChooserCallback = filePathCallback
                    val intent = params.createIntent()
                    if (params.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    Logger.traceWithDefaults(
                        tag = "${overlay2.getTag()}.onShowFileChooser",
                        context = arrayListOf(LogTag.WEBVIEW),
                        data = mapOf("intent" to intent)
                    )
                    try {
                        activity.startActivityForResult(intent, 7585)
                    } catch (e: ActivityNotFoundException) {
                        overlay2.fileChooserCallback = null
                        filePathCallback.onReceiveValue(null)
                    }
                    true
                } ?: false
            }
        }
    }
}
