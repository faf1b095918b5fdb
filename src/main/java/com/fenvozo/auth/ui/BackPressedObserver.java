/*
 * Registers a back-press handler once a lifecycle owner is delivered. invoke receives the owner,
 * looks up the fragment's hosting activity, and adds a new back-pressed callback that wraps the
 * stored Function0 to that activity's dispatcher, bound to the owner. FunctionObserver wraps this
 * class so it can be attached as a lifecycle Observer.
 */
package com.fenvozo.auth.ui;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BackPressedObserver extends Lambda implements Function1 {

    public final Fragment fragment;
    public final Function0 callback;

    public BackPressedObserver(Fragment fragment2, Function0 function0) {
        super(1);
        this.fragment = fragment2;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object o) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) o;
        // A null owner is skipped, so nothing is registered until a non-null owner arrives; each
        // later non-null delivery adds another callback.
        if (lifecycleOwner != null) {
            ComponentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                if (onBackPressedDispatcher != null) {
                    // Passing the owner ties the callback to that owner's lifecycle, so the
                    // dispatcher drops it when the owner is destroyed.
                    onBackPressedDispatcher.addCallback(lifecycleOwner, new StoveBackPressedCallback(this.callback));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
