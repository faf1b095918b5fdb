package dispatch

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvozo.iap.google.RepaymentActivity

/** Web view client of the repayment page: the progress shows while a page loads. */
class RepaymentWebViewClient(private val kind: Int, private val activity: RepaymentActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.binding?.progress?.root?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        activity.binding?.progress?.root?.visibility = View.GONE
    }
}
