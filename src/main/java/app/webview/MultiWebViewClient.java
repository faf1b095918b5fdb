/*
 * Handles page events and navigation routing for a WebView owned either by a WebViewFragment2 or
 * by a WebOverlayView2. A page start shows the owner's loading view and the WebView. A page finish
 * may clear history once, then sets each navigation button from the WebView's back and forward
 * state and hides the loading view again. Error callbacks only log. Navigations to http or https
 * URLs are left to the WebView, while intent URIs, two app schemes and other non-network schemes
 * are handled here, most of them gated by the enable_action_view constant, which defaults to true.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentTransaction;
import databinding.FullOverlayBinding;
import databinding.PartialOverlayBinding;
import com.fenvozo.view.TopCloseButtonType;
import com.fenvozo.view.Navigation;
import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.DisplayType;
import androidx.fragment.app.FragmentManager;

import app.dispatch.ApiCallbackHandler;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.util.Utils;
import com.fenvozo.view.ViewConfiguration;
import com.fenvozo.view.ViewUI;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import app.binding.view.CloseButtonBindingBase;
import app.binding.view.NavigationBindingBase;

import java.net.URISyntaxException;
import java.util.Map;
import kotlin.jvm.functions.Function3;
import kotlin.collections.CollectionsKt;

/**
 * One WebViewClient for two owners, chosen by kind: 0 casts owner to WebViewFragment2, and any
 * other value to WebOverlayView2. A kind that doesn't match the owner's
 * real type throws ClassCastException on the first callback.
 */
public final class MultiWebViewClient extends WebViewClient {

    public final int kind;
    public final Object owner;
    /**
     * The WebView passed in at construction; onPageStarted makes this one visible, while the other
     * callbacks work on the WebView handed to them.
     */
    public final WebView webView;

    public MultiWebViewClient(Object owner, WebView webView, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.webView = webView;
    }

    /**
     * Narrows a parsed intent before it is started. The BROWSABLE category limits matches to
     * activities that declare it, and clearing the component and selector forces implicit
     * resolution. The four URI grant flags are masked out, leaving every other flag as the URI set
     * it.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Both kinds call super first and end by making the field webView visible; they differ
        // only in which loading view is shown.
        switch (this.kind) {
            case 0:
                super.onPageStarted(webView, str, bitmap);
                Logger.traceWithDefaults(Logger.INSTANCE, null, new StringBuilder().append(((WebViewFragment2) this.owner).getLogTag()).append(".onPageStarted").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("url", str)), null, 17);
                NavigationBindingBase navigationBindingBase = ((WebViewFragment2) this.owner).partialLayoutBinding;
                // The partial binding's bottomDivider is tried first and the full binding's
                // divider second; with neither bound, only the WebView is shown. onPageFinished
                // hides whichever view this picks.
                View view = navigationBindingBase != null ? navigationBindingBase.bottomDivider : null;
                if (view == null) {
                    CloseButtonBindingBase closeButtonBindingBase = ((WebViewFragment2) this.owner).fullLayoutBinding;
                    view = closeButtonBindingBase != null ? closeButtonBindingBase.divider : null;
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                this.webView.setVisibility(View.VISIBLE);
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                // Called with 0 here and with 8 when the page finishes, so the two calls bracket
                // each load.
                WebOverlayView2.changeProgressVisibility((WebOverlayView2)this.owner,0);
                this.webView.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "view");
                super.onPageFinished(webView,str);
                Logger.traceWithDefaults(Logger.INSTANCE,null,new StringBuilder().append(((WebViewFragment2) this.owner).getLogTag()).append(".onPageFinished").toString(),CollectionsKt.arrayListOf(LogTag.WEBVIEW),
                        MapsKt.mapOf(new Pair("url", str)),null,17);
                // A pending load clears history once; the flag is reset before clearHistory, so
                // later page finishes keep their history.
                if(((WebViewFragment2)this.owner).getHasPendingLoad()){
                    ((WebViewFragment2)this.owner).setHasPendingLoad(false);
                    webView.clearHistory();
                }
                // The refresh button is enabled on every
                // finished page, whatever the history holds.
                NavigationBindingBase helpPartial=((WebViewFragment2)this.owner).partialLayoutBinding;
                // Each button is looked up in the partial binding and then in the full binding; if
                // neither holds it, that button is left as it was.
                View helpBtn=helpPartial!=null?helpPartial.refreshButton:null;
                if(helpBtn==null){
                    CloseButtonBindingBase helpFull=((WebViewFragment2)this.owner).fullLayoutBinding;
                    if(helpFull!=null){
                        helpBtn=helpFull.refreshButton;
                    }
                }
                if(helpBtn!=null) helpBtn.setEnabled(true);
                // homeButton and backButton both follow canGoBack.
                NavigationBindingBase donePartial=((WebViewFragment2)this.owner).partialLayoutBinding;
                View doneBtn=donePartial!=null?donePartial.homeButton:null;
                if(doneBtn==null){
                    CloseButtonBindingBase doneFull=((WebViewFragment2)this.owner).fullLayoutBinding;
                    if(doneFull!=null){
                        doneBtn=doneFull.homeButton;
                    }
                }
                if(doneBtn!=null){
                    // On the first history entry canGoBack is false, so the home button is
                    // disabled there.
                    boolean canGoBack=webView.canGoBack();
                    doneBtn.setEnabled(canGoBack);
                }
                NavigationBindingBase backPartial=((WebViewFragment2)this.owner).partialLayoutBinding;
                View backBtn=backPartial!=null?backPartial.backButton:null;
                if(backBtn==null){
                    CloseButtonBindingBase backFull=((WebViewFragment2)this.owner).fullLayoutBinding;
                    if(backFull!=null){
                        backBtn=backFull.backButton;
                    }
                }
                if(backBtn!=null){
                    // The back button reads the same canGoBack as home, so whenever both exist
                    // they are enabled or disabled together.
                    boolean canGoBack=webView.canGoBack();
                    backBtn.setEnabled(canGoBack);
                }
                // forwardButton follows canGoForward.
                NavigationBindingBase nextPartial=((WebViewFragment2)this.owner).partialLayoutBinding;
                View nextBtn=nextPartial!=null?nextPartial.forwardButton:null;
                if(nextBtn==null){
                    CloseButtonBindingBase nextFull=((WebViewFragment2)this.owner).fullLayoutBinding;
                    if(nextFull!=null){
                        nextBtn=nextFull.forwardButton;
                    }
                }
                if(nextBtn!=null){
                    boolean canGoForward=webView.canGoForward();
                    nextBtn.setEnabled(canGoForward);
                }
                NavigationBindingBase loadingPartial=((WebViewFragment2)this.owner).partialLayoutBinding;
                // Hides the divider that onPageStarted made visible, using the same
                // partial-then-full lookup.
                View loading=loadingPartial!=null?loadingPartial.bottomDivider:null;
                if(loading==null){
                    CloseButtonBindingBase loadingFull=((WebViewFragment2)this.owner).fullLayoutBinding;
                    if(loadingFull!=null){
                        loading=loadingFull.divider;
                    }
                }
                if(loading!=null){
                    loading.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                super.onPageFinished(webView,str);
                // goingBack plays the same one-shot role as hasPendingLoad in the fragment branch:
                // it is reset first, then history is cleared.
                if(((WebOverlayView2)this.owner).goingBack){
                    ((WebOverlayView2)this.owner).goingBack=false;
                    webView.clearHistory();
                }
                // The overlay's partialBinding and fullBinding take the place of the fragment's
                // bindings; the button rules are the same as above.
                PartialOverlayBinding helpPartial=((WebOverlayView2)this.owner).partialBinding;
                View helpBtn=helpPartial!=null?helpPartial.refreshButton:null;
                if(helpBtn==null){
                    FullOverlayBinding helpFull=((WebOverlayView2)this.owner).fullBinding;
                    if(helpFull!=null){
                        helpBtn=helpFull.refreshButton;
                    }
                }
                if(helpBtn!=null) helpBtn.setEnabled(true);
                PartialOverlayBinding donePartial=((WebOverlayView2)this.owner).partialBinding;
                View doneBtn=donePartial!=null?donePartial.homeButton:null;
                if(doneBtn==null){
                    FullOverlayBinding doneFull=((WebOverlayView2)this.owner).fullBinding;
                    if(doneFull!=null){
                        doneBtn=doneFull.homeButton;
                    }
                }
                if(doneBtn!=null){
                    boolean canGoBack=webView.canGoBack();
                    doneBtn.setEnabled(canGoBack);
                }
                PartialOverlayBinding backPartial=((WebOverlayView2)this.owner).partialBinding;
                View backBtn=backPartial!=null?backPartial.backButton:null;
                if(backBtn==null){
                    FullOverlayBinding backFull=((WebOverlayView2)this.owner).fullBinding;
                    if(backFull!=null){
                        backBtn=backFull.backButton;
                    }
                }
                if(backBtn!=null){
                    boolean canGoBack=webView.canGoBack();
                    backBtn.setEnabled(canGoBack);
                }
                PartialOverlayBinding nextPartial=((WebOverlayView2)this.owner).partialBinding;
                View nextBtn=nextPartial!=null?nextPartial.forwardButton:null;
                if(nextBtn==null){
                    FullOverlayBinding nextFull=((WebOverlayView2)this.owner).fullBinding;
                    if(nextFull!=null){
                        nextBtn=nextFull.forwardButton;
                    }
                }
                if(nextBtn!=null){
                    boolean canGoForward=webView.canGoForward();
                    nextBtn.setEnabled(canGoForward);
                }
                // Pairs with the call made with 0 in onPageStarted.
                WebOverlayView2.changeProgressVisibility((WebOverlayView2)this.owner,8);
                return;
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch (this.kind) {
            case 0:
                // Only logs at ERROR under the owner's tag; the button and loading-view state set
                // by the page callbacks is not touched.
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, new StringBuilder().append(((WebViewFragment2) this.owner).getLogTag()).append(".onReceivedError").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("error", String.valueOf(webResourceError))), null, 16);
                return;
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, new StringBuilder().append(((WebOverlayView2)this.owner).tag).append(".onReceivedError").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("error", webResourceError)), null, 16);
                return;
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.kind) {
            case 0:
                // super cancels the load, which is the platform's default for certificate errors,
                // and the error is then logged; neither branch proceeds past a bad certificate.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, new StringBuilder().append(((WebViewFragment2) this.owner).getLogTag()).append(".onReceivedSslError").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("error", sslError)), null, 16);
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, new StringBuilder().append(((WebOverlayView2)this.owner).tag).append(".onReceivedSslError").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("error", String.valueOf(sslError))), null, 16);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning true tells the WebView the navigation was handled here and must not be loaded,
        // and false lets the WebView load it. Kind 0 throws when the fragment has no
        // attachedContext, whereas the overlay branch skips the launch when its activity is null.
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Uri url = webResourceRequest.getUrl();
                Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
                Map map = WebViewFragment2.emptyMap;
                WebViewFragment2 webViewFragment = (WebViewFragment2) this.owner;
                webViewFragment.getClass();
                // The URL is logged before any routing decision, so every navigation reaching this
                // branch shows up in the trace.
                Logger.traceWithDefaults(Logger.INSTANCE, null, new StringBuilder().append(webViewFragment.getLogTag()).append(".handleShouldOverrideUrlLoading").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("url", url.toString())), null, 17);
                String scheme = url.getScheme();
                if (scheme != null) {
                    // Each hash case is confirmed with equals, so a scheme that only shares a hash
                    // breaks out to the generic non-network check below; a null scheme goes
                    // straight there.
                    switch (scheme.hashCode()) {
                        case -1183762788:
                            if (scheme.equals("intent")) {
                                try {
                                    Context ctx = webViewFragment.attachedContext;
                                    Constants localConstants = Constants.INSTANCE;
                                    // The context is checked before the enable_action_view flag,
                                    // so a missing attachedContext throws even when launching is
                                    // switched off.
                                    if (ctx == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                                        throw null;
                                    }
                                    // With enable_action_view false the intent is consumed and
                                    // nothing is opened.
                                    if (!localConstants.get("enable_action_view", true)) {
                                        return true;
                                    }
                                    // URI_INTENT_SCHEME parses the whole intent URI, extras
                                    // included, which is what makes browser_fallback_url readable
                                    // below.
                                    Intent intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME);
                                    restrictToBrowsable(intent);
                                    // A browser_fallback_url extra with an http(s) scheme takes
                                    // priority. It is loaded in place and no activity is started,
                                    // even if one could handle the intent.
                                    String str = intent.getStringExtra("browser_fallback_url");
                                    // A fallback starting with http or https passes isNetworkUrl
                                    // and is loaded; a fallback with any other scheme fails it,
                                    // and the intent itself is started instead.
                                    if (str != null && URLUtil.isNetworkUrl(str)) {
                                        WebView webView2 = webViewFragment.getWebView();
                                        // With no WebView the fallback URL is dropped, but the
                                        // navigation is still reported as handled.
                                        if (webView2 == null) {
                                            return true;
                                        }
                                        webView2.loadUrl(str);
                                        return true;
                                    }
                                    // Without a usable fallback the intent goes to
                                    // startActivityIfPossible, and true is returned whatever that
                                    // call does.
                                    Utils.INSTANCE.startActivityIfPossible(ctx, intent);
                                    return true;
                                } catch (URISyntaxException e) {
                                    // A malformed intent URI is logged with the exception and
                                    // consumed, so the WebView never tries to load it.
                                    Logger.INSTANCE.trace(LogLevel.ERROR, webViewFragment.getLogTag() + ".handleShouldOverrideUrlLoading", CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("url", url)), e);
                                    return true;
                                }
                            }
                            break;
                        case -1143114041:
                            if (scheme.equals("stovecommunitys")) {
                                String url2 = url.buildUpon().scheme("https").build().toString();
                                Intrinsics.checkNotNullExpressionValue(url2, "toString(...)");
                                Function3 pendingCallback = ViewUI.pendingCallback;
                                WebViewFragment2 webViewFragment2 = new WebViewFragment2();
                                webViewFragment2.url = url2;
                                // community_view_config defaults to the string {}. When
                                // ViewConfiguration.from returns null, the fallback is a Partial
                                // display with BottomCloseButtonType.None,
                                // TopCloseButtonType.Template1 and a Navigation of four true
                                // values.
                                String string = Constants.INSTANCE.get("community_view_config", "{}");
                                ViewConfiguration val = ViewConfiguration.Companion.from(string);
                                if (val == null) {
                                    val = new ViewConfiguration(DisplayType.Partial, BottomCloseButtonType.None, false, true, new Navigation(true, true, true, true), TopCloseButtonType.Template1, null, -1);
                                }
                                webViewFragment2.displayConfig = val;
                                // setCallback gives the new fragment an ApiCallbackHandler tied to
                                // the current fragment.
                                webViewFragment2.setCallback(new ApiCallbackHandler(11, webViewFragment));
                                FragmentManager fragmentManager = webViewFragment.requireActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                // The new fragment is added, not swapped in, into a fixed
                                // container on the owner's activity, under a tag built from the
                                // URL's hash. requireActivity throws if the current fragment is
                                // not attached, and this path is not gated by enable_action_view.
                                fragmentTransaction.add(2131231011, webViewFragment2, "ViewFragment:" + url2.hashCode());
                                fragmentTransaction.addToBackStack(null);
                                // The back-stack entry lets system back remove the new fragment.
                                // commit schedules the transaction rather than running it, and
                                // true keeps the current WebView on its page.
                                fragmentTransaction.commit();
                                return true;
                            }
                            break;
                        case 1807524476:
                            if (scheme.equals("stovewebs")) {
                                // Same order as the intent case: a missing attachedContext throws,
                                // and a disabled flag consumes the URL. Otherwise an ACTION_VIEW
                                // with the scheme swapped to https is started outside the WebView.
                                Context ctx = webViewFragment.attachedContext;
                                Constants localConstants = Constants.INSTANCE;
                                if (ctx != null) {
                                    if (!localConstants.get("enable_action_view", true)) {
                                        return true;
                                    }
                                    Utils.INSTANCE.startActivityIfPossible(ctx, new Intent("android.intent.action.VIEW", url.buildUpon().scheme("https").build()));
                                    return true;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                                    throw null;
                                }
                            }
                            break;
                    }
                }
                // Reached for http and https URLs, null schemes and any scheme not matched above;
                // isNetworkUrl is true for http and https URLs, which the WebView then loads
                // itself.
                if (!URLUtil.isNetworkUrl(url.toString())) {
                    Context context = webViewFragment.attachedContext;
                    Constants localConstants = Constants.INSTANCE;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                        throw null;
                    }
                    // Other schemes go to ACTION_VIEW when enabled and are consumed either way, so
                    // the WebView never loads them.
                    if (localConstants.get("enable_action_view", true)) {
                        Utils.INSTANCE.startActivityIfPossible(context, new Intent("android.intent.action.VIEW", url));
                    }
                    return true;
                } else {
                    return false;
                }
            }
            // The overlay branch follows the fragment branch with webOverlayView2.activity as the
            // context; a null activity skips the launch and still returns true instead of
            // throwing.
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Uri url4 = webResourceRequest.getUrl();
                Intrinsics.checkNotNullExpressionValue(url4, "getUrl(...)");
                WebOverlayView2 webOverlayView2 = (WebOverlayView2)this.owner;
                webOverlayView2.getClass();
                Logger.traceWithDefaults(Logger.INSTANCE, null, new StringBuilder().append(webOverlayView2.tag).append(".handleShouldOverrideUrlLoading").toString(), CollectionsKt.arrayListOf(LogTag.WEBVIEW), MapsKt.mapOf(new Pair("url", url4.toString())), null, 17);
                String scheme2 = url4.getScheme();
                if (scheme2 != null) {
                    switch (scheme2.hashCode()) {
                        case -1183762788:
                            if (scheme2.equals("intent")) {
                                try {
                                    Activity activity = webOverlayView2.activity;
                                    // Here the flag is checked before parsing, and there is no
                                    // browser_fallback_url handling: the narrowed intent goes
                                    // straight to startActivityIfPossible.
                                    if (!Constants.INSTANCE.get("enable_action_view", true)) {
                                        return true;
                                    } else {
                                        Intent intent2 = Intent.parseUri(url4.toString(), Intent.URI_INTENT_SCHEME);
                                        Intrinsics.checkNotNull(intent2);
                                        restrictToBrowsable(intent2);
                                        if (activity == null) return true;
                                        Utils.INSTANCE.startActivityIfPossible(activity, intent2);
                                        return true;
                                    }
                                } catch (URISyntaxException e) {
                                    return true;
                                }
                            }
                            break;
                        case -1143114041:
                            if(scheme2.equals("stovecommunitys")){
                                String url3=url4.buildUpon().scheme("https").build().toString();
                                Intrinsics.checkNotNullExpressionValue(url3,"toString(...)");
                                // Unlike the fragment branch, the https form is loaded in this
                                // same WebView instead of a new view, and enable_action_view is
                                // not consulted.
                                WebView webView3=webOverlayView2.getWebView();//send to community url
                                if(webView3!=null) webView3.loadUrl(url3);
                                return true;
                            }
                            break;
                        case 1807524476:
                            if (scheme2.equals("stovewebs")) {
                                Activity activity2 = webOverlayView2.activity;
                                if (!Constants.INSTANCE.get("enable_action_view", true)) {
                                    return true;
                                } else {
                                    // The https form goes to ACTION_VIEW; with a null activity the
                                    // intent is built and then dropped.
                                    Intent intent3 = new Intent("android.intent.action.VIEW", url4.buildUpon().scheme("https").build());
                                    if (activity2 != null) {
                                        Utils.INSTANCE.startActivityIfPossible(activity2, intent3);
                                    }
                                    return true;
                                }
                            }
                            break;
                    }
                }
                // http and https URLs are left to the WebView; everything else is opened with
                // ACTION_VIEW when enabled and consumed either way.
                if (URLUtil.isNetworkUrl(url4.toString())) {
                    return false;
                }
                Activity activity3 = webOverlayView2.activity; //open custom scheme
                if (Constants.INSTANCE.get("enable_action_view", true)) {
                    Intent intent4 = new Intent("android.intent.action.VIEW", url4);
                    if (activity3 != null) {
                        Utils.INSTANCE.startActivityIfPossible(activity3, intent4);
                    }
                }
                return true;
            }
        }
    }
}
