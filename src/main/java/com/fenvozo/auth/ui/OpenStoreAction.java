/*
 * Answers a prompt on the login fragment. A value of 1 logs the confirm event and opens a fixed
 * store page through a VIEW intent bound to the store app's package; any other value only logs the
 * cancel event.
 */
package com.fenvozo.auth.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenvozo.auth.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenStoreAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final NewLoginFragment this$0;
    public final Provider $provider;

    public OpenStoreAction(NewLoginFragment newLoginFragment, Provider provider) {
        super(1);
        this.this$0 = newLoginFragment;
        this.$provider = provider;
    }

    @Override
    public final Unit invoke(Object obj) {
        if (((Number) obj).intValue() == 1) {
            try {
                this.this$0.logEvent("click.signin.normal.noti.stoveapp.confirm", this.$provider);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                // Binding the package limits the intent to that one app, so startActivity throws
                // ActivityNotFoundException when it cannot be resolved.
                intent.setPackage("com.android.vending");
                this.this$0.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                // The confirm event has already been logged by this point, so a confirm entry can
                // be followed by the unsupported-environment alert.
                this.this$0.showNotSupportedEnvironmentAlert();
            }
        } else {
            this.this$0.logEvent("click.signin.normal.noti.stoveapp.cancel", this.$provider);
        }
        return Unit.INSTANCE;
    }
}
