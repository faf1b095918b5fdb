package com.fenvozo.auth.ui;

public final class ActionCallbackAdapter extends d6.l_2 implements c6.b_2 {

    public final c6.a_2 action;

    public ActionCallbackAdapter(c6.a_2 function0) {
        super(1);
        this.action = function0;
    }

    /**
     * Ignores the number's value: any number triggers the action, which must be non-null.
     */
    @Override
    public final Object invoke(Object i) {
        ((Number) i).intValue();
        action.invoke();
        return P5.p_2.a;
    }

}
