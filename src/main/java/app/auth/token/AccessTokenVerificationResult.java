/*
 * Immutable result of checking an access token: the channel id, the expiry in milliseconds and the
 * scopes, compared by value. Unlike the other token values here, toString prints every field and
 * masks none.
 */
package app.auth.token;

import java.util.Collections;
import java.util.List;

public final class AccessTokenVerificationResult {
    public final String channelId;
    public final long expiresInMillis;
    public final List scopes;

    public AccessTokenVerificationResult(String channelId, long expiresInMillis, List list) {
        this.channelId = channelId;
        this.expiresInMillis = expiresInMillis;
        // The caller's list is wrapped in a read-only view rather than copied, so later changes
        // the caller makes to it stay visible through this field.
        this.scopes = Collections.unmodifiableList(list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AccessTokenVerificationResult.class != obj.getClass()) {
            return false;
        }
        AccessTokenVerificationResult accessTokenVerificationResult = (AccessTokenVerificationResult) obj;
        if (this.expiresInMillis != accessTokenVerificationResult.expiresInMillis) {
            return false;
        }
        if (!this.channelId.equals(accessTokenVerificationResult.channelId)) {
            return false;
        }
        return this.scopes.equals(accessTokenVerificationResult.scopes);
    }

    @Override
    public final int hashCode() {
        // Chains the channel id hash, the folded expiry and the scope hash with multiplier 31. It
        // uses the same three fields as equals, so equal results always hash alike.
        return (((this.channelId.hashCode() * 31) + ((int) (this.expiresInMillis ^ (this.expiresInMillis >>> 32)))) * 31) + this.scopes.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccessTokenVerificationResult{");
        sb.append("channelId='");
        sb.append(this.channelId);
        sb.append('\'');
        sb.append(", expiresInMillis=");
        sb.append(this.expiresInMillis);
        sb.append(", scopes=");
        sb.append(this.scopes);
        sb.append('}');
        return sb.toString();
    }
}
