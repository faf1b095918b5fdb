/*
 * Measures text width with one shared TextPaint and caches the result until a new text appearance
 * is applied. b applies the appearance to the paint and then notifies the weakly held i_2. Calling
 * b before a makes the measurement use the appearance's metrics.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.text.TextPaint;

import textappearance.TextAppearanceSpec;
import textcallback.TextAppearanceCallback;

import java.lang.ref.WeakReference;

public final class j_2 {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final TextPaint a = new TextPaint(1);
    public final TextAppearanceCallback b;
    public TextAppearanceSpec f;
    /**
     * Held weakly so this helper does not keep the i_2 alive.
     */
    public WeakReference e;
    /**
     * c is the cached width. d marks it stale and starts true, so the first call to a measures.
     */
    public float c;
    public boolean d;

    public j_2(i_2 view) {
        this.b = new TextAppearanceCallback(1, this);
        this.d = true;
        this.e = new WeakReference((Object)null);
        this.e = new WeakReference(view);
    }

    // The measured width is cached until the text appearance changes
    public final float a(String text) {
        // The cache is not keyed by text: while d is false, a different string still returns the
        // earlier width.
        if (!this.d) {
            return this.c;
        } else {
            // Null text measures as 0, and that 0 is cached like any other width.
            float it = text == null ? 0.0F : this.a.measureText((CharSequence)text, 0, text.length());
            this.c = it;
            this.d = false;
            return it;
        }
    }

    public final void b(TextAppearanceSpec textAppearance, Context context) {
        // An identity check, so applying the same spec instance again does nothing and sends no
        // notification.
        if (this.f != textAppearance) {
            this.f = textAppearance;
            if (textAppearance != null) {
                TextPaint textPaint = this.a;
                TextAppearanceCallback callback = this.b;
                textAppearance.updateMeasureState(context, textPaint, callback);
                i_2 view = (i_2)this.e.get();
                if (view != null) {
                    // Copies the current state before updateDrawState, so colors taken from state
                    // lists match that state.
                    textPaint.drawableState = view.getState();
                }

                textAppearance.updateDrawState(context, textPaint, callback);
                this.d = true;
            }

            // Notifies the i_2 even when the spec was cleared to null.
            i_2 view = (i_2)this.e.get();
            if (view != null) {
                view.a();
                view.onStateChange(view.getState());
            }
        }

    }
}
