/*
 * Immutable access-token record holding both tokens, the expiry and the client clock time at
 * issue, compared by value on all four fields. Neither string may be null, since equals and
 * hashCode call methods on both. toString masks both tokens and prints the two times.
 */
package app.auth.token;

public final class InternalAccessToken {
    public final String accessToken;
    public final long expiresInMillis;
    public final long issuedClientTimeMillis;
    public final String refreshToken;

    public InternalAccessToken(String accessToken, long expiresInMillis, long issuedClientTimeMillis, String refreshToken) {
        this.accessToken = accessToken;
        this.expiresInMillis = expiresInMillis;
        this.issuedClientTimeMillis = issuedClientTimeMillis;
        this.refreshToken = refreshToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || InternalAccessToken.class != obj.getClass()) {
            return false;
        }
        InternalAccessToken internalAccessToken = (InternalAccessToken) obj;
        // Both long fields are checked before the strings, so a mismatch there returns before any
        // string comparison.
        if (this.expiresInMillis != internalAccessToken.expiresInMillis) {
            return false;
        }
        if (this.issuedClientTimeMillis != internalAccessToken.issuedClientTimeMillis) {
            return false;
        }
        if (!this.accessToken.equals(internalAccessToken.accessToken)) {
            return false;
        }
        return this.refreshToken.equals(internalAccessToken.refreshToken);
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by xoring its upper 32 bits into its lower ones. For
        // example, 4294967298 (2^32 + 2) folds to 1 ^ 2 = 3. The four field hashes are then
        // chained with multiplier 31.
        return (((((this.accessToken.hashCode() * 31) + ((int) (this.expiresInMillis ^ (this.expiresInMillis >>> 32)))) * 31) + ((int) (this.issuedClientTimeMillis ^ (this.issuedClientTimeMillis >>> 32)))) * 31) + this.refreshToken.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InternalAccessToken{");
        sb.append("accessToken='");
        // The mask keeps token text out of logs, while both time values are printed in full.
        sb.append("#####");
        sb.append('\'');
        sb.append(", expiresInMillis=");
        sb.append(this.expiresInMillis);
        sb.append(", issuedClientTimeMillis=");
        sb.append(this.issuedClientTimeMillis);
        sb.append(", refreshToken='");
        sb.append("#####");
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
