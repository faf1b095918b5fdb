package environment;

import android.content.Context;

import com.fenvozo.base.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** The client the logging-policy fetch describes: its context, its user info (guid or member_no) and GDS. */
public final class LogEnvironment {
    public final Context context;
    public final JSONObject coroutineScope;

    public LogEnvironment(Context context, JSONObject userInfo) {
        this.context = context;
        this.coroutineScope = userInfo;
    }

    /** The remote "gds" constant; {} when missing or malformed. */
    public static JSONObject getGdsInfo() {
        try {
            return new JSONObject(Constants.INSTANCE.get("gds", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
