package app.webview;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.network.Network;
import com.fenvozo.view.CloseButtonImage;
import com.fenvozo.view.TopCloseButtonType;
import com.fenvozo.view.ViewUI;

import app.dispatch.DispatchLambda2;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {

    /**
     * Blocks the calling thread for up to one second. Returns null if the wait is interrupted,
     * times out or the request fails.
     */
    public static final Bitmap loadBitmap(String imageURLString) {
        try {
            RequestFuture future = RequestFuture.newFuture();
            // RGB_565 uses 2 bytes per pixel and has no alpha channel. For example, a 100x100
            // image takes 20,000 bytes and any transparency is lost.
            ImageRequest request = new ImageRequest(imageURLString, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, future);
            Network.instance.getRequestQueue().add(request);
            // Waits at most one second for the image.
            return (Bitmap) future.get(1L, TimeUnit.SECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException ignored) {
            return null;
        }
    }

    public static final void setHtmlText(View view, String key, Integer num) {
        Spanned spannedFromHtml;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(key, "key");
        String text = (String) ViewUI.getViewUIResourceMap().get(key);
        // A key missing from the resource map leaves the view unchanged.
        if (text == null) {
            return;
        }
        // The number fills the format placeholder before HTML parsing. For example, "%d days" with
        // 3 becomes "3 days".
        if (num != null) {
            String strFormat = String.format(text, Arrays.copyOf(new Object[]{num}, 1));
            spannedFromHtml = Html.fromHtml(strFormat, 0);
        } else {
            spannedFromHtml = Html.fromHtml(text, 0);
        }
        // Button and EditText are TextView subclasses, so in effect only TextViews get the text.
        // Other views are ignored.
        if (view instanceof Button || view instanceof EditText || view instanceof TextView) {
            ((TextView) view).setText(spannedFromHtml);
        }
    }

    public static final void setCloseButtonBackground(View view, TopCloseButtonType topCloseButtonType, CloseButtonImage closeButtonImage) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(topCloseButtonType, "topCloseButtonType");
        // The value comes from TopCloseButtonSwitchMap. 0, meaning unmapped, hits default and
        // leaves the background as it is.
        switch (TopCloseButtonSwitchMap.switchMap[topCloseButtonType.ordinal()]) {
            case 2:
                view.setBackgroundResource(R.drawable.bg_close_button_1);
                return;
            case 3:
                view.setBackgroundResource(R.drawable.bg_close_button_2);
                return;
            case 4:
                view.setBackgroundResource(R.drawable.bg_close_button_3);
                return;
            case 5:
                view.setBackgroundResource(R.drawable.bg_close_button_4);
                return;
            case 6:
                view.setBackgroundResource(R.drawable.bg_close_button_5);
                return;
            case 7:
                view.setBackgroundResource(R.drawable.bg_close_button_6);
                return;
            case 1:
                // A Custom button with no image falls back to the first template drawable. With an
                // image, the work goes to the IO thread so the UI thread never waits on it.
                if (closeButtonImage == null) {
                    view.setBackgroundResource(R.drawable.bg_close_button_1);
                    return;
                } else {
                    ThreadHelper.INSTANCE.runOnIoThread(new DispatchLambda2(12, closeButtonImage, view));
                    return;
                }
            default:
                return;
        }
    }
}
