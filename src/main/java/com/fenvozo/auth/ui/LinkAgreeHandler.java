package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles the terms agreement shown before linking a provider, then links, closes or shows the
 * error.
 */
public final class LinkAgreeHandler extends d6.l_2 implements c6.c_2 {
    public final LinkFragment fragment;
    public final Provider provider;

    public LinkAgreeHandler(LinkFragment linkFragment, Provider provider) {
        super(2);
        this.fragment = linkFragment;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        d6.k_2.f(result, "agreeResult");
        d6.k_2.f(list, "list");
        LinkFragment linkFragment = this.fragment;
        LinkFragment.Companion companion = LinkFragment.Companion;
        // The progress indicator is hidden before the attached check, so it is cleared even when
        // the result is dropped.
        linkFragment.setProgressVisibility(8, true);
        if (LinkFragment.isFragmentNotAdded(this.fragment)) {
            Logger logger = Logger.INSTANCE;
            LogLevel logLevel = LogLevel.ERROR;
            String fragmentTag = this.fragment.tag;
            StringBuilder sb = new StringBuilder();
            sb.append(fragmentTag);
            sb.append(".onViewCreated");
            Logger.traceWithDefaults(logger, logLevel, sb.toString(), c1.b_2.t("isFragmentNotAdded"), null, null, 24);
        } else {
            // the "isLink" flag is dropped from the provider before linking
            LinkedHashMap mutableMap = Q5.B_2.S(this.provider.getMap());
            mutableMap.remove("isLink");
            this.provider.setMap(Q5.B_2.Q(mutableMap));
            if (result.isSuccessful()) {
                // The agreed list and the agreement result are passed on to the link step.
                LinkFragment.doLink(this.fragment, this.provider, list, result);
            } else if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
                LinkFragment.popBackStack(this.fragment);
                c6.c_2 listener = this.fragment.getListener();
                if (listener != null) {
                    // Close-all is forwarded unchanged, with no provider code.
                    listener.invoke(result, null);
                }
            } else {
                OperationUI.handleResult(this.fragment, result, EmptyResultConsumer.INSTANCE);
            }
        }
        return P5.p_2.a;
    }
}
