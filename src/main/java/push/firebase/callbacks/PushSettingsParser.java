/*
 * Builds PushSettings from a JSON response by scanning value.select_list for PUSH and NIGHTPUSH
 * entries and reading their agree_yn flags.
 */
package push.firebase.callbacks;

import com.fenvozo.push.PushSettings;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushSettingsParser {

    public static PushSettings parseSettings(JSONObject settingsJson) throws JSONException {
        Boolean normalPushEnabled = null;
        Boolean nightPushEnabled = null;
        // A missing value object, missing select_list, or any entry without select_type or
        // agree_yn throws JSONException.
        JSONArray selectList = settingsJson.getJSONObject("value").getJSONArray("select_list");
        int size = selectList.length();

        for (int i = 0; i < size; ++i) {
            JSONObject settingJson = selectList.getJSONObject(i);
            String selectType = settingJson.getString("select_type");
            // Only the exact string "Y" counts as allowed; any other value, such as "y", counts as
            // denied.
            boolean isAllowed = "Y".equals(settingJson.getString("agree_yn"));
            if (Intrinsics.areEqual(selectType, "PUSH")) {
                // If a type appears more than once, the last entry wins. Unknown types are
                // skipped.
                normalPushEnabled = isAllowed;
            } else if (Intrinsics.areEqual(selectType, "NIGHTPUSH")) {
                nightPushEnabled = isAllowed;
            }
        }

        // An absent entry counts as disabled. For example, a list holding only PUSH with "Y"
        // yields normal true and night false.
        boolean normalPush = normalPushEnabled != null && normalPushEnabled;
        boolean nightPush = nightPushEnabled != null && nightPushEnabled;
        return new PushSettings(normalPush, nightPush);
    }
}
