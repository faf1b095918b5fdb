/*
 * Maps an IP-block dialog result to a follow-up action: either a web view or an immediate success
 * callback.
 */
package com.fenvozo.auth.ui

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class IpBlockResultHandler(
  private val context: Context,
  private val fragmentManager: FragmentManager,
  private val url: String,
  private val callback: (Result) -> Unit
) : (Int) -> Unit {
  override fun invoke(ipBlockResult: Int) {
    // Example: 3 logs the cs click and opens url in a web view, while 0, 1 or any other value
    // counts as confirm.
    if (ipBlockResult == 3) {
      OperationUI.addLogEvent(context, "click.signin.noti.ipblock.cs")
      AuthUI.startWebView(
        fragmentManager,
        "",
        url,
        listener = SuccessIgnoringMapCallback(callback)
      )
    } else {
      OperationUI.addLogEvent(context, "click.signin.noti.ipblock.confirm")
      callback(Result.successResult)
    }
  }
}
