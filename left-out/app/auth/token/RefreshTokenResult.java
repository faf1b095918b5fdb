/*
 * Immutable value holding the tokens, lifetime and scopes returned by a token refresh, compared by
 * value and printed with both tokens hidden. equals and hashCode use all four fields, so two
 * results match only when both tokens, the expiry and the scope list are equal. No field may be
 * null, since equals and hashCode call methods on each of them.
 */
package app.auth.token;

import hashing.HashCombiner;

import java.util.List;

public final class RefreshTokenResult {
    public final String accessToken;
    public final long expiresInMillis;
    public final String refreshToken;
    public final List scopes;

    public RefreshTokenResult(String accessToken, long expiresInMillis, String refreshToken, List list) {
        this.accessToken = accessToken;
        this.expiresInMillis = expiresInMillis;
        this.refreshToken = refreshToken;
        this.scopes = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This uses an exact class check rather than instanceof, so an object of any other class
        // is never equal.
        if (obj == null || RefreshTokenResult.class != obj.getClass()) {
            return false;
        }
        RefreshTokenResult refreshTokenResult = (RefreshTokenResult) obj;
        // The primitive expiry is compared first, so a mismatch returns before any string
        // comparison.
        if (this.expiresInMillis != refreshTokenResult.expiresInMillis) {
            return false;
        }
        if (!this.accessToken.equals(refreshTokenResult.accessToken)) {
            return false;
        }
        if (!this.refreshToken.equals(refreshTokenResult.refreshToken)) {
            return false;
        }
        return this.scopes.equals(refreshTokenResult.scopes);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.accessToken.hashCode() * 31;
        long expires = this.expiresInMillis;
        // The long expiry is folded into an int by xoring its high and low halves. The partial sum
        // is passed to HashCombiner.combine with the refresh token, and the scope hash is added
        // last.
        int combined = HashCombiner.combine((hashCode + ((int) (expires ^ (expires >>> 32)))) * 31, 31, this.refreshToken);
        return this.scopes.hashCode() + combined;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RefreshTokenResult{");
        sb.append("accessToken='");
        // A fixed mask replaces each token, so the printed form never carries token text; the
        // expiry and scopes are printed as they are.
        sb.append("#####");
        sb.append('\'');
        sb.append(", expiresInMillis=");
        sb.append(this.expiresInMillis);
        sb.append(", refreshToken='");
        sb.append("#####");
        sb.append('\'');
        sb.append(", scopes=");
        sb.append(this.scopes);
        sb.append('}');
        return sb.toString();
    }
}
