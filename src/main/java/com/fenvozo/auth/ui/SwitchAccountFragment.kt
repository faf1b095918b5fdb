package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.StoveAuthUiCommonWebViewBinding
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * The switch-account web page (AuthUI.switchAccount), written from its users: SwitchAccountWebBridge
 * handles the page's bridge calls ("account_switch_completed" sets isSwitchAccountCompleted and
 * logs out, close pops the screen and reports), BackPressAction passes Back on. The page's address
 * is the constant "switch_account_url" (no address of this page appears in the code). Success is
 * reported only when the switch completed, as AuthUI.switchAccountCallback expects.
 */
class SwitchAccountFragment : Fragment(), FragmentBackListener {
    companion object {
        @JvmStatic
        var isSwitchAccountCompleted: Boolean = false
    }

    var listener: ((Result) -> Unit)? = null
    lateinit var attachedContext: Context
    private var binding: StoveAuthUiCommonWebViewBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StoveAuthUiCommonWebViewBinding.inflate(inflater, container, false)
        binding?.orientation = resources.configuration.orientation
        return binding?.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isSwitchAccountCompleted = false
        val webView = binding?.webView ?: return
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        val bridge = SwitchAccountWebBridge(this, webView)
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), false, bridge),
            JavaScriptInterface.INTERFACE_NAME
        )
        binding?.closeButton?.setOnClickListener { onBackPressed() }
        stoveBackPressed(BackPressAction(this))
        webView.loadUrl(Constants.get("switch_account_url", ""))
    }

    override fun onDestroyView() {
        binding?.webView?.destroy()
        binding = null
        super.onDestroyView()
    }

    override fun onBackPressed() {
        popBackStack()
        deliverResult()
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) fragmentManager.popBackStack()
    }

    // Reports the outcome once the screen closes: success only after a completed switch.
    fun deliverResult() {
        listener?.invoke(if (isSwitchAccountCompleted) Result.successResult else Result.canceledResult)
    }

    fun logEvent(name: String, params: JSONObject) {
        Log.add(attachedContext, LogEvent(name, parameters = params), null)
    }
}
