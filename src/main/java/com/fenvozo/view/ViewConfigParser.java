/*
 * Turns a JSON view configuration into a ViewConfiguration for the web view screen. The "visible"
 * object decides which other parts are read: the navigation buttons only when navigation_bar is
 * true, disallowed_day only with disallowed_button, and close_button_image only with close_button.
 * Any required key that is absent or of the wrong type makes org.json throw JSONException to the
 * caller.
 */
package com.fenvozo.view;

import kotlin.Pair;
import kotlin.Triple;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewConfigParser {
    public static final ViewConfiguration parse(JSONObject config) throws JSONException {
        JSONObject visible = config.getJSONObject("visible");
        // The display type is Partial for every input; nothing in the config changes it.
        DisplayType displayType = DisplayType.Partial;
		
		Pair pair;
		Boolean bool;
        if(visible.getBoolean("navigation_bar")) {
        	boolean backButton = visible.getBoolean("back_button");
        	boolean forwardButton = visible.getBoolean("forward_button");
			boolean homeButton = visible.getBoolean("home_button");
			boolean refreshButton = visible.getBoolean("refresh_button");
			bool = true;
			// The constructor order is back, forward, refresh, home, which differs from the order
			// in which the flags are read.
			Navigation navigation = new Navigation (backButton, forwardButton, refreshButton, homeButton);
			pair = new Pair(bool, navigation);
        }else {
			bool = false;
			pair = new Pair(bool, null);
		}
		// The Pair only carries the two values through unchanged; without a navigation bar the
		// Navigation is null.
		boolean navigationBar = (Boolean) pair.getFirst();
		Navigation navigation = (Navigation) pair.getSecond();
		
		BottomCloseButtonType bottomCloseButton;
		Integer closeButtonDay;
        if(visible.getBoolean("disallowed_button")){
            int disallowedDay = config.getInt("disallowed_day");
            // Example: disallowed_day 7 gives Text with day 7; a day of 0 or below gives
            // DoNotShowNeverText with -1; disallowed_button false gives None with a null day and
            // never reads the key.
            if(disallowedDay > 0) {
                bottomCloseButton = BottomCloseButtonType.Text;
                closeButtonDay = disallowedDay;
            } else {
                bottomCloseButton = BottomCloseButtonType.DoNotShowNeverText;
                closeButtonDay = -1;
            }
        } else {
            bottomCloseButton = BottomCloseButtonType.None;
            closeButtonDay = null;
        }

        Boolean closeButton;
        TopCloseButtonType closeButtonType = TopCloseButtonType.Template1;
        CloseButtonImage customCloseButtonImage = null;
        if(visible.getBoolean("close_button")) {
            JSONObject imageConfig = config.getJSONObject("close_button_image");
            closeButtonType = TopCloseButtonType.Companion.from(imageConfig.getInt("type"));
            // If from yields null for the type number, Template1 is used instead.
            if(closeButtonType == null) closeButtonType = TopCloseButtonType.Template1;
            // Only the Custom type needs the normal and pressed file_url entries; every other type
            // leaves the image null.
            if(closeButtonType == TopCloseButtonType.Custom) {
                String normalImage = imageConfig.getJSONObject("normal").getString("file_url");
                String pressedImage = imageConfig.getJSONObject("pressed").getString("file_url");
                customCloseButtonImage = new CloseButtonImage(normalImage, pressedImage);
            }
			closeButton = true;
            Triple triple = new Triple(closeButton, closeButtonType, customCloseButtonImage);
			closeButton = (Boolean) triple.getFirst();
			closeButtonType = (TopCloseButtonType) triple.getSecond();
			customCloseButtonImage = (CloseButtonImage) triple.getThird();
        }else {
			closeButton = false;
			Triple triple = new Triple(closeButton, closeButtonType, customCloseButtonImage);
			closeButton = (Boolean) triple.getFirst();
			closeButtonType = (TopCloseButtonType) triple.getSecond();
			customCloseButtonImage = (CloseButtonImage) triple.getThird();
		}
        return new ViewConfiguration(displayType, bottomCloseButton, navigationBar, closeButton,
				navigation, closeButtonType, customCloseButtonImage, closeButtonDay);
    }
}
