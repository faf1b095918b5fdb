/*
 * Hosts the identity-verification web page in a WebView and reports the outcome to a callback.
 * onViewCreated configures the main WebView, attaches the JavaScript bridge and the two client
 * classes, and loads the verification URL. Popups opened by the page are kept in webViewStack, and
 * the top of that stack is the view that resume and pause act on. File uploads run through
 * filePathCallback and the startActivityForResult launcher, which VerifyWebChromeClient fills and
 * starts. Closing, by button or back press, pops this fragment and then passes isIdentityVerified
 * and state from the companion object to listener.
 */
package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.StoveAuthUiCommonWebViewBinding
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.util.ArrayList
import java.util.Stack
import org.json.JSONObject

class VerifyIdentificationFragment : Fragment(), FragmentBackListener {
    /**
     * Set in onAttach and used by popups, logging and the orientation helper, so reading it before
     * attach throws.
     */
    lateinit var attachedContext: Context
    /**
     * Null before onCreateView and after onDestroyView, so every use goes through ?. and does
     * nothing outside that window.
     */
    var binding: StoveAuthUiCommonWebViewBinding? = null

    var listener: ((result: Result, state: String?) -> Unit)? = null

    /**
     * Pending WebView upload callback, set by VerifyWebChromeClient just before the chooser is
     * launched and cleared once answered.
     */
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val logTag = VerifyIdentificationFragment::class.java.simpleName

    private fun handleFileChooserResult(result: ActivityResult) {
        Logger.log(
            tag = "$logTag.registerForActivityResult",
            params = mapOf("result_code" to result.resultCode, "intent" to result.data)
        )
        // Takes and clears the pending callback first, so a result with no pending upload does
        // nothing and no callback is answered twice.
        filePathCallback?.let { callback ->
            filePathCallback = null
            val resultFile: Array<Uri>? = if (result.resultCode == Activity.RESULT_OK) {
                val clipData: ClipData? = result.data?.clipData
                // A multi-select result arrives as ClipData, so three picked files give an array
                // of three URIs in ClipData order.
                if (clipData != null) {
                    ArrayList<Uri>().apply {
                        val itemCount = clipData.itemCount
                        for (idx in 0 until itemCount) {
                            val uri = clipData.getItemAt(idx).uri!!
                            add(uri)
                        }
                    }.toTypedArray()
                } else {
                    // A single pick has no ClipData, and the platform helper reads it from the
                    // intent's data.
                    WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
                }
            } else {
                // A cancelled chooser is still answered with null, which completes the page's
                // upload request instead of leaving it pending.
                null
            }
            callback.onReceiveValue(resultFile)
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created; the one launcher is reused for every file chooser.
     */
    val startActivityForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleFileChooserResult)

    /**
     * Read only in onViewCreated, so it must be set before the view is created; true adds type=SDI
     * to the page URL.
     */
    var compareIdentifier = false
    /**
     * Holds popup WebViews from onCreateWindow with the newest on top; when it is empty, the main
     * WebView is the active one.
     */
    val webViewStack = Stack<WebView>()

    companion object {
        // Companion fields outlive any one fragment instance, so listener() reports whatever was
        // last stored here.
        var isIdentityVerified: Boolean = false
        var state: String? = null
    }

    private val webView: WebView?
        get() = binding?.webView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        binding?.let {
            it.orientation = newConfig.orientation
        }
        // Detaching and reattaching destroys and rebuilds the view, so onDestroyView tears down
        // all popups and onViewCreated reloads the page from its start URL in the new layout.
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.beginTransaction().apply {
            detach(this@VerifyIdentificationFragment)
            attach(this@VerifyIdentificationFragment)
            commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StoveAuthUiCommonWebViewBinding.inflate(inflater, container, false)
        // Falls back to portrait when the fragment has no context.
        binding.orientation = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        this.binding = binding
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears leftover popups and hides their container, because this also runs again after the
        // reattach in onConfigurationChanged.
        webViewStack.clear()
        binding?.webViewContainer?.removeAllViews()
        binding?.webViewContainer?.visibility = View.GONE
        webView?.settings?.run {
            javaScriptEnabled = true
        }
        webView?.settings?.run {
            domStorageEnabled = true
        }
        // Together with multiple-window support, this lets window.open calls reach
        // VerifyWebChromeClient.onCreateWindow as popups instead of loading in place.
        webView?.settings?.run {
            javaScriptCanOpenWindowsAutomatically = true
        }
        webView?.settings?.run {
            setSupportMultipleWindows(true)
        }
        // Page scripts reach the bridge under the name _StoveJSBridge, and each WebView gets its
        // own handler bound to that view.
        webView?.addJavascriptInterface(
            JavaScriptInterface(
                requireActivity(),
                listener = WebViewMessageHandler(this, webView)
            ),
            "_StoveJSBridge"
        )
        webView?.webChromeClient = VerifyWebChromeClient(this)
        webView?.webViewClient = VerifyWebViewClient(this)

        val serviceId = Constants.get("service_id", "")
        // For example, service_id abc gives the base URL followed by ?service_id=abc, with
        // &type=SDI appended when compareIdentifier is true.
        val url = if (compareIdentifier)
            "${Constants.get("verify_identification_url", "https://accounts.sdk-host.example/webview/sdk/verification")}?service_id=${serviceId}&type=SDI"
        else
            "${Constants.get("verify_identification_url", "https://accounts.sdk-host.example/webview/sdk/verification")}?service_id=${serviceId}"

        Logger.log(tag = "$logTag.onViewCreated", params = mapOf("url" to url))
        webView?.loadUrl(url)
        binding?.closeButton?.setOnClickListener { onCloseClicked(it) }
        stoveBackPressed(this, VerifyBackPressAction(this))
    }

    override fun onResume() {
        super.onResume()
        // Resumes only the topmost WebView, which is the newest popup when one exists.
        val webView: WebView? = if (webViewStack.isNotEmpty()) webViewStack.peek() else webView
        webView?.apply {
            onResume()
            resumeTimers()
        }
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one.
        val webView: WebView? = if (webViewStack.isNotEmpty()) webViewStack.peek() else webView
        webView?.apply {
            onPause()
            pauseTimers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the process-wide timers paused in onPause before the views are destroyed, so
        // other WebViews are not left paused.
        webView?.resumeTimers()
        binding?.webViewContainer?.removeAllViews()
        // Popups are detached from the container and destroyed newest first, and the main view is
        // destroyed after them.
        while (webViewStack.isNotEmpty()) {
            webViewStack.pop().destroy()
        }
        webView?.destroy()
        // Dropping the binding makes later WebView callbacks that touch binding do nothing.
        binding = null
    }

    private fun onCloseClicked(v: View) {
        logEvent(name = "click.verify.identification.close")
        // The pop happens before the result is reported, and listener() still runs when the pop is
        // skipped.
        popBackStack()
        listener()
    }

    override fun onBackPressed() {
        logEvent(name = "click.verify.identification.close")
        popBackStack()
        listener()
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        // Popping after the state is saved would throw, so in that case the fragment stays on
        // screen.
        if (fragmentManager.isStateSaved.not()) {
            fragmentManager.popBackStack()
        }
    }

    // Reports the verification outcome and the current state to the registered listener
    fun listener() {
        listener?.invoke(
            if (isIdentityVerified) Result.successResult else Result.canceledResult,
            state
        )
    }

    /**
     * Records a named UI event, with optional JSON parameters, through the app's log pipeline, not
     * marked as a custom action.
     */
    fun logEvent(name: String, payload: JSONObject? = null) {
        Log.add(
            context = attachedContext,
            event = LogEvent(
                name = name,
                parameters = payload,
                isCustomAction = false
            ),
            listener = null
        )
    }
}
