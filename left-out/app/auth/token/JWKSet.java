/*
 * Holds the key list taken from a JWKS response and prints it for debugging.
 */
package app.auth.token;

import jwk.JwksResponse;

import java.util.ArrayList;

public final class JWKSet {
    public final ArrayList keys;

    public JWKSet(JwksResponse jwksResponse) {
        // The field refers to the response's own list, so later changes to that list show here.
        this.keys = jwksResponse.keys;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JWKSet{");
        sb.append("keys=");
        sb.append(this.keys);
        sb.append('}');
        return sb.toString();
    }
}
