package com.fenvozo.auth.ui;

/**
 * Forwards a back action to VTCOLoginFragment.onBackPressed.
 */
public final class VtcoLoginBackAction extends d6.l_2 implements c6.a_2 {
    public final VTCOLoginFragment fragment;

    public VtcoLoginBackAction(VTCOLoginFragment vTCOLoginFragment) {
        super(0);
        this.fragment = vTCOLoginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return P5.p_2.a;
    }
}
