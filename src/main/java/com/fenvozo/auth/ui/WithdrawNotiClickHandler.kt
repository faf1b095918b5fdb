/*
 * Reacts to a button choice on the notice shown for an account whose withdrawal is in progress.
 * Position 1 logs the cancel click and tries to cancel the withdrawal using the access token from
 * the result's userInfo. When no token is present, it opens the login web page instead. Any other
 * position logs a close click and reports a canceled result.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

internal class WithdrawNotiClickHandler(private val context: Context,
                                        private val result: Result,
                                        private val fragment: FragmentManager,
                                        private val callback: SuccessResultRelay) : Function1<Int, Unit> {

    override fun invoke(position: Int) {
        when (position) {
            1 -> {
                OperationUI.addLogEvent(context, "click.signin.noti.withdraw.cancel")
                // A null userInfo yields an empty token, which sends the flow to the web page
                // branch.
                val accessToken = result.userInfo?.getValue("access_token") ?: ""
                if (accessToken.isNotEmpty()) {
                    Auth.cancelWithdrawal(context, accessToken, CancelWithdrawalHandler(callback, context, fragment))
                } else {
                    // 예외처리. 회원탈퇴 진행중 인데 토큰이 없는경우
                    val webUrl = if (Constants.get("service_region", "global") == "vn") {
                        Constants.get("stove_login_web_url", "https://accounts-qa2.vn.platform.example/login")
                    } else {
                        Constants.get("stove_login_web_url", "https://accounts-qa2.platform.example/login")
                    }
                    // The URL comes from Constants, whose default differs when service_region is
                    // "vn". The web view's outcome is relayed to the callback through
                    // SuccessResultCallback2.
                    AuthUI.startWebView(fragment, "", webUrl, listener = SuccessResultCallback2(callback))
                }
            }
            else -> {
                OperationUI.addLogEvent(context, "click.signin.noti.withdraw.close")
                callback(Result.canceledResult)
            }
        }
    }
}
