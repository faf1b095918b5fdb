package dispatch

import android.webkit.WebChromeClient

/** Chrome client of the repayment page (the platform's default behaviour). */
class RepaymentChromeClient : WebChromeClient()
