/*
 * Sends clicks in the link list and login screens to static handlers that each take two objects
 * plus the clicked view. An int kind fixed at construction chooses the handler; target is passed
 * first and extra second.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.linecorp.linesdk.widget.LoginButton;
import com.fenvozo.auth.ui.LinkListAdapter;
import com.fenvozo.auth.ui.NewLoginFragment;
import com.fenvozo.auth.ui.NewLoginListAdapter;
import com.fenvozo.auth.ui.ProviderData;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemBinding;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemConnectedBinding;
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemLoginBinding;
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkItemBinding;
import com.fenvozo.auth.ui.operation.SanctionFragment;

public final class UiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Supplies the second argument of each handler; its required type depends on kind just as
     * target's does.
     */
    public final Object extra;
    public UiClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.extra;
        Object obj2 = this.target;
        // No kind is checked at construction, so an unlisted value runs the default branch with
        // its Context cast.
        switch (i) {
            case 0:
                LoginButton.f((LoginButton) obj2, (View.OnClickListener) obj, view);
                return;
            case 1:
                LinkListAdapter.a((StoveAuthUiLinkItemBinding) obj2, (LinkListAdapter) obj, view);
                return;
            case 2:
                NewLoginFragment.a((NewLoginFragment) obj2, (NewLoginListAdapter) obj, view);
                return;
            case 3:
                NewLoginListAdapter.a((NewLoginListAdapter) obj2, (ProviderData) obj, view);
                return;
            case 4:
                // Cases 4 to 6 call the same overloaded name; the cast on the binding picks the
                // overload at compile time, so each kind must receive its own binding type.
                com.fenvozo.auth.ui.guid.LinkListAdapter.a((GuidStoveAuthUiLinkItemBinding) obj2,
                        (com.fenvozo.auth.ui.guid.LinkListAdapter) obj, view);
                return;
            case 5:
                com.fenvozo.auth.ui.guid.LinkListAdapter.a((GuidStoveAuthUiLinkItemLoginBinding) obj2,
                        (com.fenvozo.auth.ui.guid.LinkListAdapter) obj, view);
                return;
            case 6:
                com.fenvozo.auth.ui.guid.LinkListAdapter.a((GuidStoveAuthUiLinkItemConnectedBinding) obj2,
                        (com.fenvozo.auth.ui.guid.LinkListAdapter) obj, view);
                return;
            default:
                // Here target is a Context rather than a view binding, and extra is the fragment
                // that handles the click.
                SanctionFragment.a((Context) obj2, (SanctionFragment) obj, view);
                return;
        }
    }
}
