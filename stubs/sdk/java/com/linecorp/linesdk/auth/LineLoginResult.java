// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served here: the answer of a LINE login, carried back in
// the result intent under "authentication_result".
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

/**
 * Holds only the response code, profile, id token and an error message; the LINE SDK's result also
 * carries the access-token credential and its error as LineApiError data, which this stub does not
 * have.
 */
public class LineLoginResult implements Parcelable {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineIdToken lineIdToken;
    private final String errorMessage;

    public LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineIdToken lineIdToken, String errorMessage) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineIdToken = lineIdToken;
        this.errorMessage = errorMessage;
    }

    public static LineLoginResult internalError(String message) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, message);
    }

    public LineApiResponseCode getResponseCode() { return responseCode; }
    public LineProfile getLineProfile() { return lineProfile; }
    public LineIdToken getLineIdToken() { return lineIdToken; }
    public String getErrorMessage() { return errorMessage; }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseCode.name());
        dest.writeString(lineProfile == null ? null : lineProfile.getUserId());
        dest.writeString(lineProfile == null ? null : lineProfile.getDisplayName());
        dest.writeString(lineIdToken == null ? null : lineIdToken.getRawString());
        dest.writeString(errorMessage);
    }

    public static final Creator<LineLoginResult> CREATOR = new Creator<LineLoginResult>() {
        @Override
        public LineLoginResult createFromParcel(Parcel in) {
            LineApiResponseCode code = LineApiResponseCode.valueOf(in.readString());
            String userId = in.readString();
            String name = in.readString();
            String token = in.readString();
            return new LineLoginResult(code, userId == null ? null : new LineProfile(userId, name), token == null ? null : new LineIdToken(token), in.readString());
        }

        @Override public LineLoginResult[] newArray(int size) { return new LineLoginResult[size]; }
    };

    @Override public String toString() { return "LineLoginResult{responseCode=" + responseCode + ", errorMessage=" + errorMessage + "}"; }
}
