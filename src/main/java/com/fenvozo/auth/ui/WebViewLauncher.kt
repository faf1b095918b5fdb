/*
 * Chooses between opening a web view and finishing at once. Only value 3 opens the url through
 * AuthUI, with a SuccessCallbackFunction wrapping the callback; any other value reports success
 * immediately.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.FragmentManager

import com.fenvozo.base.result.Result

/**
 * 값이 3이면 웹 뷰를 띄우고, 아니면 성공 결과를 전달하는 액션
 */
internal class WebViewLauncher(
    private val fragment: FragmentManager,
    private val url: String,
    private val callback: (Result) -> Unit
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (value == 3) {
            AuthUI.startWebView(fragment, "", url, listener = SuccessCallbackFunction(callback))
        } else {
            callback(Result.successResult)
        }
    }
}
