/*
 * Shows a queue of web requests one after another in an overlay above an activity, each in a full
 * or a partial layout, and reports the outcome when the queue runs out. setRequests fills the
 * queue. Each showNextRequest call logs how long the current request was shown, then builds the
 * next one through showRequest or calls dismiss once the queue is empty. showRequest clears both
 * bindings and sets one; getWebView, the progress bar and the button wiring look in the partial
 * binding first. dismiss unregisters back handling, removes the overlay, reports results and view
 * logs, calls the finish callback and destroys the web view.
 */
package app.webview;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentActivity;

import com.fenvozo.base.result.Result;
import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.DisplayType;
import com.fenvozo.view.StoveJavaScriptInterface;
import com.fenvozo.view.ViewConfiguration;
import com.fenvozo.view.ViewRequest;
import com.fenvozo.view.ViewUI;

import databinding.FullOverlayBinding;
import databinding.PartialOverlayBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dispatch.WebBridgeCallback;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class WebOverlayView2 extends FrameLayout {
    /**
     * Removed by dismiss below platform level 33 when the activity is a ComponentActivity, then
     * cleared.
     */
    public WebBackPressedCallback backCallback;
    /**
     * Unregistered from the activity's OnBackInvokedDispatcher by dismiss on platform level 33 and
     * above, then cleared.
     */
    public BackInvokeCallback backInvokedCallback;
    /**
     * True when the overlay sits directly in a WindowManager, so dismiss removes it through
     * windowManager instead of from a parent view group.
     */
    public boolean addedDirectly;
    /**
     * Cleared at the end of dismiss; while null, handleBack skips the keyboard check and dismiss
     * skips result reporting and back callback removal.
     */
    public Activity activity;
    public Function2 finishCallback;
    public FullOverlayBinding fullBinding;
    /**
     * Set to true by the home button before it jumps to the start of history.
     */
    public boolean goingBack;
    /**
     * Holder for a custom view shown over the web content; handleBack empties it and removes it
     * from the overlay.
     */
    public TouchBlockerLayout customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueCallback fileChooserCallback;
    public PartialOverlayBinding partialBinding;
    public Bundle savedState;
    /**
     * Elapsed realtime at which the current request was shown, read by showNextRequest to work out
     * exposure time.
     */
    public long startTimeMillis;
    public final String tag;
    public WindowManager windowManager;
    /**
     * Pending requests; showNextRequest takes them from the front, so they show in list order.
     */
    public final ArrayList requests = new ArrayList();
    /**
     * Requests closed with a bottom close button of type Text or DoNotShowNeverText, passed to the
     * result report in dismiss.
     */
    public final ArrayList completedRequests = new ArrayList();
    /**
     * One entry per request that left the screen, holding its sequence and exposure time, sent
     * with the result in dismiss.
     */
    public final JSONArray viewLogs = new JSONArray();
    /**
     * While set, touches are dispatched normally and a back press closes it before anything else.
     */
    public View customView;
    /**
     * The request on screen; null before the first showNextRequest call and after the queue is
     * used up.
     */
    public ViewRequest currentRequest;

    public WebOverlayView2(ContextThemeWrapper contextThemeWrapper) {
        super(contextThemeWrapper, null);
        this.tag = "ViewOverlay";
        this.savedState = new Bundle();
    }

    /**
     * Static entry point to the private progress bar setter for code outside the class.
     */
    public static final void changeProgressVisibility(WebOverlayView2 overlay, int visibility) {
        overlay.setProgressVisibility(visibility);
    }

    private final void setProgressVisibility(int visibility) {
        View view;
        PartialOverlayBinding partialOverlayBinding = this.partialBinding;
        // Falls back to the full binding when there is no partial binding or its progress bar is
        // null; with neither, nothing changes.
        if (partialOverlayBinding == null || (view = partialOverlayBinding.progressBar) == null) {
            FullOverlayBinding fullOverlayBinding = this.fullBinding;
            view = fullOverlayBinding != null ? fullOverlayBinding.progressBar : null;
        }
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Back handling stops after the first step that applies: hide a visible keyboard, else close a
     * custom view, else step back in web history, else end the current request as a plain close.
     */
    public final void handleBack() {
        Activity activity = this.activity;
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
            // a visible soft keyboard is hidden first
            if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
                Window window = activity.getWindow();
                new WindowInsetsControllerCompat(window, decorView).hide(WindowInsetsCompat.Type.ime());
                return;
            }
        }
        if (this.customView != null) {
            WebChromeClient.CustomViewCallback callback = this.customViewCallback;
            if (callback != null) {
                // The chrome client's callback is told the custom view is hidden before the local
                // references are cleared.
                callback.onCustomViewHidden();
            }
            this.customView = null;
            this.customViewCallback = null;
            TouchBlockerLayout touchBlockerLayout = this.customViewContainer;
            if (touchBlockerLayout != null) {
                try {
                    // Each removal is guarded on its own, so a failure clearing the children still
                    // lets the holder be removed from the overlay.
                    touchBlockerLayout.removeAllViews();
                } catch (Throwable ignored) {
                }
                try {
                    removeView(touchBlockerLayout);
                } catch (Throwable ignored) {
                }
            }
            this.customViewContainer = null;
            return;
        }
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no web history left, this ends the current request like the close button,
            // passing false so it is not counted as completed.
            showNextRequest(MapsKt.emptyMap(), false);
        }
    }

    /**
     * The partial web view wins; the full one is returned only when there is no partial binding or
     * its web view is null.
     */
    public final WebView getWebView() {
        PartialOverlayBinding partialOverlayBinding = this.partialBinding;
        WebView webView = partialOverlayBinding != null ? partialOverlayBinding.webView : null;
        if (webView != null) {
            return webView;
        }
        FullOverlayBinding fullOverlayBinding = this.fullBinding;
        if (fullOverlayBinding != null) {
            return fullOverlayBinding.webView;
        }
        return null;
    }

    /**
     * map is passed to dismiss as the user info and is used only when the queue is empty.
     */
    public final void showNextRequest(Map map, boolean bottomClose) {
        try {
            ViewRequest viewRequest = this.currentRequest;
            if (viewRequest != null) {
                // Only a bottom close with a Text or DoNotShowNeverText button marks the request
                // completed; every close path still records a view log below.
                if (bottomClose) {
                    BottomCloseButtonType bottomCloseButtonType = viewRequest.getViewConfiguration().getBottomCloseButtonType();
                    if (bottomCloseButtonType == BottomCloseButtonType.Text
                            || bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText) {
                        this.completedRequests.add(viewRequest);
                    }
                }
                Integer sequence = viewRequest.getSequence();
                // A request without a sequence is logged with sequence 0.
                int sequenceNumber = sequence != null ? sequence.intValue() : 0;
                // For example, shown at elapsed time 10000 and closed at 13500, the log records
                // 3500 milliseconds.
                long exposureTimeMillis = SystemClock.elapsedRealtime() - this.startTimeMillis;
                JSONObject viewLog = new JSONObject();
                viewLog.put("sequence", sequenceNumber);
                viewLog.put("exposureTimeMillis", exposureTimeMillis);
                this.viewLogs.put(viewLog);
            }
            // removeFirstOrNull returns null on an empty queue, which leads straight to dismiss
            // with a success result.
            ViewRequest nextRequest = (ViewRequest) CollectionsKt.removeFirstOrNull(this.requests);
            this.currentRequest = nextRequest;
            if (nextRequest == null) {
                dismiss(Result.Companion.getSuccessResult(), map);
            } else {
                showRequest(nextRequest);
                // The start time is taken after showRequest returns, so layout inflation and setup
                // are not counted in the exposure time.
                this.startTimeMillis = SystemClock.elapsedRealtime();
            }
        } catch (Throwable thrown) {
            // Any exception, checked ones included, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public final void showRequest(ViewRequest viewRequest) {
        // Old views and both bindings are dropped first, so getWebView and the button lookups
        // below only see the new layout.
        removeAllViews();
        this.partialBinding = null;
        this.fullBinding = null;
        LayoutInflater from = LayoutInflater.from(new ContextThemeWrapper(getContext(), 2131755317));
        ViewConfiguration viewConfiguration = viewRequest.getViewConfiguration();
        View root;
        if (viewConfiguration.getDisplayType() == DisplayType.Full) {
            FullOverlayBinding fullOverlayBinding = FullOverlayBinding.inflate(from, this, false);
            Intrinsics.checkNotNullExpressionValue(fullOverlayBinding, "inflate(...)");
            fullOverlayBinding.setConfiguration(viewConfiguration);
            this.fullBinding = fullOverlayBinding;
            root = fullOverlayBinding.getRoot();
            Intrinsics.checkNotNull(root);
        } else {
            PartialOverlayBinding partialOverlayBinding = PartialOverlayBinding.inflate(from, this, false);
            Intrinsics.checkNotNullExpressionValue(partialOverlayBinding, "inflate(...)");
            partialOverlayBinding.setConfiguration(viewConfiguration);
            // The partial layout also gets the current orientation and a flag that is true when
            // the layout direction is right to left; onConfigurationChanged updates both later.
            partialOverlayBinding.setOrientation(getContext().getResources().getConfiguration().orientation);
            partialOverlayBinding.setEnableNavigation(getContext().getResources().getConfiguration().getLayoutDirection() == 1);
            this.partialBinding = partialOverlayBinding;
            root = partialOverlayBinding.getRoot();
            Intrinsics.checkNotNull(root);
        }
        addView(root);
        WebView webView = getWebView();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            // Layer type 2 is the hardware layer, used for the web view and the overlay; -1 is
            // opaque white.
            webView.setLayerType(2, null);
            webView.setBackgroundColor(-1);
        }
        setLayerType(2, null);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The bridge is added under the same name that dismiss removes, so the two strings must
        // stay equal.
        StoveJavaScriptInterface stoveJavaScriptInterface = new StoveJavaScriptInterface(context, new WebBridgeCallback(4, this));
        if (webView != null) {
            webView.addJavascriptInterface(stoveJavaScriptInterface, "_StoveJSBridge");
        }
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClientDelegate(2, this));
        }
        if (webView != null) {
            webView.setWebViewClient(new MultiWebViewClient(this, webView, 2));
        }
        // the saved state is replaced by an empty bundle before it is checked
        if ((this.savedState = new Bundle()).isEmpty()) {
            setProgressVisibility(0);
            String url = viewRequest.getUrl();
            Map<String, String> cookies = viewRequest.getCookies();
            // Cookies are set for the URL's host only, each as key=value; a URL with no host gets
            // no cookies but still loads.
            if (!cookies.isEmpty()) {
                String host = Uri.parse(url).getHost();
                if (host != null) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    for (Map.Entry entry : cookies.entrySet()) {
                        cookieManager.setCookie(host, ((String) entry.getKey()) + "=" + ((String) entry.getValue()));
                    }
                }
            }
            if (webView != null) {
                // The URL is loaded with the request's extra headers after the cookies are stored,
                // so the first load can carry them.
                webView.loadUrl(viewRequest.getUrl(), viewRequest.getHeaders());
            }
        } else if (webView != null) {
            webView.restoreState(this.savedState);
        }
        // each control is taken from the partial layout, else from the full layout
        PartialOverlayBinding partialOverlayBinding = this.partialBinding;
        FullOverlayBinding fullOverlayBinding = this.fullBinding;
        View view = partialOverlayBinding != null ? partialOverlayBinding.homeButton : null;
        if (view == null && fullOverlayBinding != null) {
            view = fullOverlayBinding.homeButton;
        }
        if (view != null) {
            // Listener kinds are 1 home, 2 back, 3 forward, 4 reload, 5 close and 0 bottom close;
            // a layout without a given button gets no listener for it.
            view.setOnClickListener(new OverlayClickListener(this, 1));
        }
        View view2 = partialOverlayBinding != null ? partialOverlayBinding.backButton : null;
        if (view2 == null && fullOverlayBinding != null) {
            view2 = fullOverlayBinding.backButton;
        }
        if (view2 != null) {
            view2.setOnClickListener(new OverlayClickListener(this, 2));
        }
        View view3 = partialOverlayBinding != null ? partialOverlayBinding.forwardButton : null;
        if (view3 == null && fullOverlayBinding != null) {
            view3 = fullOverlayBinding.forwardButton;
        }
        if (view3 != null) {
            view3.setOnClickListener(new OverlayClickListener(this, 3));
        }
        View view4 = partialOverlayBinding != null ? partialOverlayBinding.refreshButton : null;
        if (view4 == null && fullOverlayBinding != null) {
            view4 = fullOverlayBinding.refreshButton;
        }
        if (view4 != null) {
            view4.setOnClickListener(new OverlayClickListener(this, 4));
        }
        View view5 = partialOverlayBinding != null ? partialOverlayBinding.closeButton : null;
        if (view5 == null && fullOverlayBinding != null) {
            view5 = fullOverlayBinding.closeButton;
        }
        if (view5 != null) {
            // Kind 5 falls to the listener's default branch, a close that does not count the
            // request as completed.
            view5.setOnClickListener(new OverlayClickListener(this, 5));
        }
        View view6 = partialOverlayBinding != null ? partialOverlayBinding.bottomCloseButton : null;
        if (view6 == null && fullOverlayBinding != null) {
            view6 = fullOverlayBinding.bottomCloseButton;
        }
        if (view6 != null) {
            view6.setOnClickListener(new OverlayClickListener(this, 0));
        }
    }

    /**
     * The activity is read once up front because it is cleared at the end; back handling is
     * dropped, the overlay detached, the result reported, the finish callback called and the web
     * view destroyed, in that order.
     */
    public final void dismiss(Result result, Map userInfo) {
        Activity activity = this.activity;
        // Level 33 and above uses the activity's OnBackInvokedDispatcher; older levels remove
        // backCallback only when the activity is a ComponentActivity, leaving the field set
        // otherwise.
        if (Build.VERSION.SDK_INT >= 33) {
            BackInvokeCallback backInvokeCallback = this.backInvokedCallback;
            if (backInvokeCallback == null) {
                backInvokeCallback = null;
            }
            if (backInvokeCallback != null && activity != null) {
                OnBackInvokedDispatcher onBackInvokedDispatcher = activity.getOnBackInvokedDispatcher();
                if (onBackInvokedDispatcher != null) {
                    onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backInvokeCallback);
                }
            }
            this.backInvokedCallback = null;
        } else {
            ComponentActivity componentActivity = activity instanceof ComponentActivity ? (ComponentActivity) activity : null;
            if (componentActivity != null) {
                WebBackPressedCallback backPressedCallback = this.backCallback;
                if (backPressedCallback != null) {
                    backPressedCallback.remove();
                }
                this.backCallback = null;
            }
        }
        if (this.addedDirectly) {
            try {
                WindowManager windowManager = this.windowManager;
                if (windowManager != null) {
                    // removeViewImmediate detaches at once; any failure is ignored and the flag is
                    // cleared either way.
                    windowManager.removeViewImmediate(this);
                }
            } catch (Throwable ignored) {
            }
            this.addedDirectly = false;
        } else {
            // Otherwise the overlay is taken out of the view group holding it; with no parent
            // nothing happens.
            ViewParent parent = getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
        }
        if (activity != null) {
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext != null) {
                // The report gets the completed requests and every view log collected since this
                // overlay was created; neither list is cleared here.
                ViewUI.reportViewResult(applicationContext, result, userInfo, this.completedRequests, this.viewLogs);
            }
        }
        Function2 callback = this.finishCallback;
        if (callback != null) {
            // The finish callback runs after the report and before the web view is destroyed.
            callback.invoke(result, userInfo);
        }
        try {
            WebView webView = getWebView();
            if (webView != null) {
                // The web view is resumed and its timers restarted before a blank page is loaded,
                // then the bridge is removed and the view destroyed; errors in this cleanup are
                // ignored.
                webView.onResume();
                webView.resumeTimers();
                webView.loadUrl("about:blank");
                webView.removeJavascriptInterface("_StoveJSBridge");
                webView.destroy();
            }
        } catch (Throwable ignored) {
        }
        this.activity = null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // back key released
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the release is intercepted; the key press still goes through normal dispatch,
            // and returning true marks the release as handled.
            handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        if (this.customView != null) {
            // With a custom view showing, the result comes from normal dispatch, so unhandled
            // touches can go on to views below.
            return super.dispatchTouchEvent(ev);
        }
        // the overlay consumes every touch so nothing reaches the views below
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted rather than run inline; kind 1 also sizes the web view to the overlay.
        post(new OverlayLayoutRunnable(this, 1));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        PartialOverlayBinding partialOverlayBinding;
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        ViewRequest viewRequest = this.currentRequest;
        if (viewRequest != null) {
            ViewConfiguration viewConfiguration = viewRequest.getViewConfiguration();
            if (viewConfiguration != null) {
                // Only the partial layout depends on orientation; both display types get a posted
                // relayout.
                if (viewConfiguration.getDisplayType() == DisplayType.Partial && (partialOverlayBinding = this.partialBinding) != null) {
                    partialOverlayBinding.setOrientation(configuration.orientation);
                    partialOverlayBinding.setEnableNavigation(getContext().getResources().getConfiguration().getLayoutDirection() == 1);
                }
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                post(new OverlayLayoutRunnable(this, 0));
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Claims every touch that reaches the overlay itself while no custom view is shown.
        return this.customView == null;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // A relayout is posted only on gaining focus, not on losing it.
            post(new OverlayLayoutRunnable(this, 2));
        }
    }

    public final void setFinishCallback(Function2 callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.finishCallback = callback;
    }

    /**
     * Replaces the whole queue; the items are copied into the overlay's own list, so later changes
     * to the caller's list do not affect it.
     */
    public final void setRequests(List<ViewRequest> list) {
        Intrinsics.checkNotNullParameter(list, "requests");
        ArrayList arrayList = this.requests;
        arrayList.clear();
        arrayList.addAll(list);
    }

    // rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
