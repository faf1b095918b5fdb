/*
 * Resolves a service id from the configured environment and flattens a JSON array of services into
 * a list of TermsOfServiceData. Each service's contents_list entries are paired with that
 * service's service_id.
 */
package com.fenvozo.member.auth.termsofservice;

import com.fenvozo.base.constants.Constants;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TermsOfServiceParser {

    // Maps the configured environment to its service id
    public static String resolveServiceId() {
        // With no environment configured, "live" is used, which matches no case and gives "10".
        String str = Constants.INSTANCE.get("environment", "live");
        // Hash codes are compared first and equals confirms the match, since other strings can
        // share a hash; for example "qa2" passes 111650, then equals, and returns "274".
        int iHashCode = str.hashCode();
        if (iHashCode != 3600) {
            if (iHashCode != 99349) {
                if (iHashCode != 111650) {
                    if (iHashCode == 1865400007 && str.equals("sandbox")) {
                        return "222";
                    }
                } else if (str.equals("qa2")) {
                    return "274";
                }
            } else if (str.equals("dev")) {
                return "Stove";
            }
        } else if (str.equals("qa")) {
            return "274";
        }
        // Unmatched environments reach here too, so "qa" and "qa2" both map to "274".
        return "10";
    }

    public static final ArrayList parseTermsOfService(JSONArray jSONArray) throws JSONException {
        ArrayList arrayList = new ArrayList();
        // An empty array returns an empty list.
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            // A non-object element throws a JSONException, which aborts the whole parse.
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            String alphaNumericString = jSONObject.optString("service_id");
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("contents_list");
            // A service without contents_list adds nothing; for example, services with two entries
            // and none yield at most two items.
            if (jSONArrayOptJSONArray != null) {
                int length2 = jSONArrayOptJSONArray.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    JSONObject jSONObject2 = jSONArrayOptJSONArray.getJSONObject(i2);
                    TermsOfServiceData.Companion companion = TermsOfServiceData.Companion;
                    Intrinsics.checkNotNull(alphaNumericString);
                    Intrinsics.checkNotNull(jSONObject2);
                    TermsOfServiceData data = companion.from(alphaNumericString, jSONObject2);
                    // Entries that TermsOfServiceData.from rejects with null are skipped rather
                    // than failing the parse.
                    if (data != null) {
                        arrayList.add(data);
                    }
                }
            }
        }
        return arrayList;
    }
}
