/*
 * Shows an AlertDialog from a DialogFragment, with an optional title, an optional plain or styled
 * message and up to three buttons, and reports how the dialog ended as one Int code. The companion
 * factories fill the fields before the caller shows the fragment. onCreateDialog builds the dialog
 * from those fields, each button click stores its code in buttonResult, and onDismiss hands that
 * code to the listener. The text fields go through the saved-state Bundle, but the listener does
 * not: it survives only on the retained instance.
 */
package com.fenvozo.auth.ui.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class AlertFragment : DialogFragment() {
    companion object {
        /**
         * These are the codes the listener receives; Negative is also the code when the dialog
         * closes without any button press.
         */
        const val Positive = 1
        const val Negative = 2
        const val Neutral = 3

        /**
         * A null button text leaves that button off the dialog, and a null listener means the
         * outcome is never reported. The caller still has to show the returned fragment.
         */
        fun getAlertFragment(
            title: String? = null,
            message: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): DialogFragment {
            return AlertFragment().also { fragment ->
                fragment.title = title
                fragment.message = message
                fragment.positiveButtonText = positiveButtonText
                fragment.negativeButtonText = negativeButtonText
                fragment.neutralButtonText = neutralButtonText
                fragment.listener = listener
            }
        }

        /**
         * Same as the plain-text factory, but it fills spannableMessage and leaves message null,
         * so the styled text is what the dialog shows.
         */
        fun getAlertFragment(
            title: String? = null,
            spannableMessage: Spannable? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): DialogFragment {
            return AlertFragment().also { fragment ->
                fragment.title = title
                fragment.spannableMessage = spannableMessage
                fragment.positiveButtonText = positiveButtonText
                fragment.negativeButtonText = negativeButtonText
                fragment.neutralButtonText = neutralButtonText
                fragment.listener = listener
            }
        }
    }

    var title: String? = null
    var message: String? = null
    internal var spannableMessage: Spannable? = null
    internal var positiveButtonText: String? = null
    internal var negativeButtonText: String? = null
    internal var neutralButtonText: String? = null
    var listener: ((Int) -> Unit)? = null

    // Reported to the listener on dismiss; stays Negative when no button was pressed.
    private var buttonResult: Int = Negative

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept through a rotation, with its listener, so the recreated dialog reports the choice.
        @Suppress("DEPRECATION")
        retainInstance = true
        savedInstanceState?.let { state ->
            title = state.getString("title")
            message = state.getString("message")
            // The restored CharSequence is copied into a new SpannableString because the field is
            // typed Spannable; a missing key stays null.
            spannableMessage = state.getCharSequence("spannableMessage")?.let { SpannableString(it) }
            positiveButtonText = state.getString("positiveButtonText")
            negativeButtonText = state.getString("negativeButtonText")
            neutralButtonText = state.getString("neutralButtonText")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("message", message)
        outState.putCharSequence("spannableMessage", spannableMessage)
        outState.putString("positiveButtonText", positiveButtonText)
        outState.putString("negativeButtonText", negativeButtonText)
        outState.putString("neutralButtonText", neutralButtonText)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(title)
        // If both are set, the styled message wins. If both are null, the dialog has no message
        // body.
        builder.setMessage(spannableMessage ?: message)
        positiveButtonText?.let {
            // The click only records the code. AlertDialog then dismisses itself, which reaches
            // onDismiss, and that is where the code is reported.
            builder.setPositiveButton(it, DialogInterface.OnClickListener { _, _ -> buttonResult = Positive })
        }
        negativeButtonText?.let {
            builder.setNegativeButton(it, DialogInterface.OnClickListener { _, _ -> buttonResult = Negative })
        }
        neutralButtonText?.let {
            builder.setNeutralButton(it, DialogInterface.OnClickListener { _, _ -> buttonResult = Neutral })
        }
        return builder.create()
    }

    /**
     * Runs for every dismissal, including back or outside taps, so the listener is called exactly
     * once per dismissal. The framework's dismissal for a rotation is none: the dialog comes back.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The check uses != true, so a detached fragment (activity is null) still reports its
        // result.
        if (activity?.isChangingConfigurations != true) {
            listener?.invoke(buttonResult)
        }
    }
}
