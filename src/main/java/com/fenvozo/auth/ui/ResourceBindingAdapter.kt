/*
 * Data Binding adapters let layout XML set text and hints by key from AuthUI.authUIResourceMap,
 * and set sizes and margins from float dimensions. Each text adapter looks up the key and returns
 * without touching the view when the key is absent. Otherwise it renders the string as legacy-mode
 * HTML and assigns it only when the view is a TextView; EditText and Button are TextView
 * subclasses. Each layout adapter changes the view's current LayoutParams in place and assigns
 * them back, which makes the view request a new layout.
 */
package com.fenvozo.auth.ui

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.BindingAdapter

object ResourceBindingAdapter {

    @BindingAdapter("stove_text")
    @JvmStatic
    fun setStoveText(view: View, key: String) {
        val stringFormat = AuthUI.authUIResourceMap[key] ?: return
        val text = Html.fromHtml(stringFormat, Html.FROM_HTML_MODE_LEGACY)
        if (view is TextView || view is EditText || view is Button) {
            (view as TextView).text = text
        }
    }

    /**
     * This overload is chosen when both stove_text and stove_format are bound. A null
     * formatArguments shows the resource unformatted.
     */
    @BindingAdapter(value = ["stove_text", "stove_format"])
    @JvmStatic
    fun setStoveText(view: View, key: String, formatArguments: Any?) {
        val forRead = AuthUI.authUIResourceMap[key] ?: return
        // The whole argument object fills one vararg slot, so it is meant for a format with a
        // single placeholder. For example, "%d left" with 5 gives "5 left".
        val stringToDisplay = formatArguments?.let { String.format(forRead, it) } ?: forRead
        val text = Html.fromHtml(stringToDisplay, Html.FROM_HTML_MODE_LEGACY)
        if (view is TextView || view is EditText || view is Button) {
            (view as TextView).text = text
        }
    }

    @BindingAdapter("layout_height")
    @JvmStatic
    fun setLayoutHeight(view: View, height: Float) {
        view.layoutParams.apply {
            // The float is truncated toward zero and used as raw pixels with no density scaling.
            // For example, 12.7 becomes 12.
            this.height = height.toInt()
            view.layoutParams = this
        }
    }

    @BindingAdapter("layout_width")
    @JvmStatic
    fun setLayoutWidth(view: View, width: Float) {
        view.layoutParams.apply {
            this.width = width.toInt()
            view.layoutParams = this
        }
    }

    @BindingAdapter("layout_marginEnd")
    @JvmStatic
    fun setLayoutMarginEnd(view: View, dimen: Float) {
        // Null params skip the update entirely. Non-null params must be MarginLayoutParams for the
        // cast to succeed, which the three other margin adapters also require.
        view.layoutParams?.let {
            (it as ViewGroup.MarginLayoutParams).marginEnd = dimen.toInt()
            view.layoutParams = it
        }
    }

    @BindingAdapter("layout_marginTop")
    @JvmStatic
    fun setLayoutMarginTop(view: View, dimen: Float) {
        view.layoutParams?.let {
            (it as ViewGroup.MarginLayoutParams).topMargin = dimen.toInt()
            view.layoutParams = it
        }
    }

    @BindingAdapter("layout_marginStart")
    @JvmStatic
    fun setLayoutMarginStart(view: View, dimen: Float) {
        view.layoutParams?.let {
            (it as ViewGroup.MarginLayoutParams).marginStart = dimen.toInt()
            view.layoutParams = it
        }
    }

    @BindingAdapter("layout_marginBottom")
    @JvmStatic
    fun setLayoutMarginBottom(view: View, dimen: Float) {
        view.layoutParams?.let {
            (it as ViewGroup.MarginLayoutParams).bottomMargin = dimen.toInt()
            view.layoutParams = it
        }
    }

    @BindingAdapter("stove_hint_text")
    @JvmStatic
    fun setStoveHint(view: View, key: String) {
        val hint = AuthUI.authUIResourceMap[key] ?: return
        val fromHtml = Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY)
        // The raw hint is set first and then replaced by its HTML-rendered form
        if (view is TextView) {
            view.hint = hint
        }
        if (view is TextView || view is EditText || view is Button) {
            (view as TextView).hint = fromHtml
        }
    }
}
