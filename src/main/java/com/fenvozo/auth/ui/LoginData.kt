package com.fenvozo.auth.ui

import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View

/**
 * Display state for the login screen.
 */
internal data class LoginData(var showAppLogin: Boolean,
                              val customerSupportString: SpannableString,
                              var enableGuestStartButton: Boolean,
                              var enableRegisterButton: Boolean) {

    companion object {
        /**
         * Underlines the support phrase and makes it clickable inside the full message. If the
         * phrase is not in the message, the plain text comes back with no spans.
         */
        internal fun makeCustomerSupportString(context: Context, listener: () -> Unit): SpannableString {
            val fullMessageString = Utils.getString(context, "stove_auth_ui_customer_support_message")
            val spannableString = SpannableString(fullMessageString)
            val clickableString = Utils.getString(context, "stove_auth_ui_customer_support")
            // Only the first occurrence is used. For example, with message "Contact support here"
            // and phrase "support", location is 8 and end is 15.
            val location = spannableString.indexOf(clickableString)
            if (location == -1) {
                return spannableString
            }
            val underlineSpan = UnderlineSpan()
            val end = location + clickableString.length
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the span outside it.
            val spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            spannableString.setSpan(underlineSpan, location, end, spanFlag)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener()
                }
            }
            // A TextView passes taps to a ClickableSpan only when it uses a movement method such
            // as LinkMovementMethod.
            spannableString.setSpan(clickableSpan, location, end, spanFlag)
            return spannableString
        }

        /**
         * Scans the full message string to find where the refresh string is located, then underlines it and makes it clickable.
         *
         * @param context The context used to load the strings.
         * @param listener The click listener.
         * @return A SpannableString that holds the full message, with the clickable span if the refresh string was found.
         */
        internal fun makeCaptchaRefreshString(context: Context, listener: () -> Unit): SpannableString {
            // Scan the full message string to find where the refresh string is located
            val fullMessageString = Utils.getString(context, "stove_auth_ui_captcha_refresh_message")
            val spannableString = SpannableString(fullMessageString)
            val clickableString = Utils.getString(context, "stove_auth_ui_captcha_refresh")
            val location = spannableString.indexOf(clickableString)
            if (location == -1) {
                return spannableString
            }

            // Add a clickable span from the start to the end index of the refresh string
            val underlineSpan = UnderlineSpan()
            val start = location
            val end = location + clickableString.length
            val spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            spannableString.setSpan(underlineSpan, start, end, spanFlag)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener()
                }
            }
            spannableString.setSpan(clickableSpan, start, end, spanFlag)
            return spannableString
        }
    }
}
