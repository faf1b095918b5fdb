/*
 * Routes one call from a web page's JavaScript bridge, given as method name, parameter string and
 * callback id, to the JavaScriptInterface's three-argument listener. The names customerSupport,
 * closeWebview, addLogEvent, getProducts, getVoidedPurchases and startPurchase are forwarded with
 * the raw parameter for the listener to act on. The names getStoveValue, getAllStoveValue,
 * getDeviceInfo, getVersion and getValue are answered locally: the value is computed, turned into
 * a string and wrapped by makeJavascriptCallback together with the callback id. That wrapped
 * string is then passed in place of the parameter. Unrecognized names do nothing.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class JavaScriptDispatchAction extends Lambda implements Function0 {
    public final String $callbackId;
    public final String $methodName;
    public final String $param;
    public final JavaScriptInterface this$0;

    public JavaScriptDispatchAction(String str, JavaScriptInterface javaScriptInterface, String str2, String str3) {
        super(0);
        this.$methodName = str;
        this.this$0 = javaScriptInterface;
        this.$param = str2;
        this.$callbackId = str3;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // Maps the method name to a case index; unknown names fall through to the default branch.
        char c = (char) 65535;
        // The marker 65535 is not any case label, so keeping it sends control to default.
        String str = this.$methodName;
        // The hash is only a quick filter and equals confirms the exact name. A different string
        // whose hash collides with a known name therefore keeps the marker; for example, a
        // colliding string with the customerSupport hash still reaches default.
        int iHashCode = str.hashCode();
        if (iHashCode != -1387710753) {
            if (iHashCode != -470703599) {
                if (iHashCode != -129650166) {
                    if (iHashCode != -120664351) {
                        if (iHashCode != 483103770) {
                            if (iHashCode != 1015477623) {
                                if (iHashCode != 1074138842) {
                                    if (iHashCode != 1264971113) {
                                        if (iHashCode != 1388468386) {
                                            if (iHashCode != 1870441347) {
                                                c = (iHashCode == 1967798203 && str.equals("getValue")) ? '\t' : (char)65535;
                                            } else if (str.equals("startPurchase")) {
                                                c = '\b';
                                            }
                                        } else if (str.equals("getVersion")) {
                                            c = 7;
                                        }
                                    } else if (str.equals("getVoidedPurchases")) {
                                        c = 6;
                                    }
                                } else if (str.equals("getProducts")) {
                                    c = 5;
                                }
                            } else if (str.equals("addLogEvent")) {
                                c = 4;
                            }
                        } else if (str.equals("getDeviceInfo")) {
                            c = 3;
                        }
                    } else if (str.equals("closeWebview")) {
                        c = 2;
                    }
                } else if (str.equals("getStoveValue")) {
                    c = 1;
                }
            } else if (str.equals("customerSupport")) {
                c = 0;
            }
        } else if (str.equals("getAllStoveValue")) {
            c = '\n';
        }
        switch (c) {
            case 0:
                // Forwarded cases pass the untouched parameter, so the listener alone decides what
                // the call means.
                this.this$0.getListener().invoke(this.$methodName, this.$param, this.$callbackId);
                return;
            case 1: {
                Function3 listener = this.this$0.getListener();
                // getStoveValueInternal may return null. The callback then carries a null payload
                // instead of the call failing.
                JSONObject stoveValue = this.this$0.getStoveValueInternal(this.this$0.context, this.$param);
                listener.invoke(this.$methodName, JavaScriptInterface.Companion.makeJavascriptCallback(this.$callbackId, stoveValue != null ? stoveValue.toString() : null, null), this.$callbackId);
                return;
            }
            case 2:
                this.this$0.getListener().invoke(this.$methodName, this.$param, this.$callbackId);
                return;
            case 3:
                // The device info is turned into a string directly, and the callback id is sent
                // both inside the payload and as the third listener argument.
                this.this$0.getListener().invoke(this.$methodName, JavaScriptInterface.Companion.makeJavascriptCallback(this.$callbackId, this.this$0.getDeviceInfo().toString(), null), this.$callbackId);
                return;
            case 4:
                this.this$0.getListener().invoke(this.$methodName, this.$param, this.$callbackId);
                return;
            case 5:
                this.this$0.getListener().invoke(this.$methodName, this.$param, this.$callbackId);
                return;
            case 6:
                this.this$0.getListener().invoke(this.$methodName, this.$param, this.$callbackId);
                return;
            case 7:
                this.this$0.getListener().invoke(this.$methodName, JavaScriptInterface.Companion.makeJavascriptCallback(this.$callbackId, this.this$0.getVersion().toString(), null), this.$callbackId);
                return;
            case 8:
                this.this$0.getListener().invoke(this.$methodName, this.$param, this.$callbackId);
                return;
            case 9:
                // getValueInternal receives the raw parameter, and its result is turned into a
                // string with no null check.
                this.this$0.getListener().invoke(this.$methodName, JavaScriptInterface.Companion.makeJavascriptCallback(this.$callbackId, this.this$0.getValueInternal(this.$param).toString(), null), this.$callbackId);
                return;
            case 10: {
                Function3 listener = this.this$0.getListener();
                // Unlike getStoveValue, this case takes no parameter. A null result again becomes
                // a null payload.
                JSONObject allStoveValue = this.this$0.getAllStoveValueInternal(this.this$0.context);
                listener.invoke(this.$methodName, JavaScriptInterface.Companion.makeJavascriptCallback(this.$callbackId, allStoveValue != null ? allStoveValue.toString() : null, null), this.$callbackId);
                return;
            }
            // Unknown names reach here and return without calling the listener, so the page's
            // callback id never gets a reply.
            default:
                return;
        }
    }
}
