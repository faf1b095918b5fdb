package com.fenvozo.auth.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred action that scrolls NewLoginFragment's page toward its more button.
 */
public final class ScrollToMoreButtonAction extends Lambda implements Function0 {
    public final NewLoginFragment this$0;

    public ScrollToMoreButtonAction(NewLoginFragment newLoginFragment) {
        this.this$0 = newLoginFragment;
        super(0);
    }

    /**
     * The scroll is queued on the scroll view's message queue rather than run now. With no binding
     * or no scroll view, nothing is queued.
     */
    public final void postScrollToMoreButton() {
        StoveAuthUiNewLoginBinding binding = this.this$0.binding;
        if (binding != null) {
            View scrollView = binding.scrollView;
            if (scrollView != null) {
                scrollView.post(() -> scrollToMoreButton(this.this$0));
            }
        }
    }

    // Scrolls the login page so that the more button is fully visible.
    public static final void scrollToMoreButton(NewLoginFragment newLoginFragment) {
        int i;
        Intrinsics.checkNotNullParameter(newLoginFragment, "this$0");
        StoveAuthUiNewLoginBinding binding = newLoginFragment.binding;
        if (binding == null || binding.moreButton == null) {
            // Without a button the target y is 0, the top of the page.
            i = 0;
        } else {
            // The target sits 10 px below the button's bottom; a bottom of 840 gives 850.
            i = binding.moreButton.getBottom() + 10;
        }
        StoveAuthUiNewLoginBinding binding2 = newLoginFragment.binding;
        if (!(binding2 == null || binding2.scrollView == null)) {
            // Both values are offsets from the current position. x goes back to 0, and a target of
            // 850 at scrollY 300 gives 550.
            int scrollX = 0 - binding2.scrollView.getScrollX();
            int scrollY = i - binding2.scrollView.getScrollY();
            NestedScrollView nestedScrollView = binding2.scrollView;
            if (nestedScrollView != null) {
                nestedScrollView.smoothScrollBy(scrollX, scrollY);
            }
        }
    }

    @Override
    public final Object invoke() {
        postScrollToMoreButton();
        return Unit.INSTANCE;
    }
}
