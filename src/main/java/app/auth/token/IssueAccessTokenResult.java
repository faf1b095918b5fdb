/*
 * Immutable result of issuing an access token: the internal token, the granted scopes as a
 * read-only view, and an ID token that may be null. equals and hashCode treat the ID token as
 * optional and the other two fields as required. toString hides the whole access token and prints
 * the ID token through its own toString.
 */
package app.auth.token;

import com.linecorp.linesdk.LineIdToken;

import java.util.Collections;
import java.util.List;

public final class IssueAccessTokenResult {
    public final InternalAccessToken accessToken;
    public final List scopes;
    public final LineIdToken idToken;

    public IssueAccessTokenResult(InternalAccessToken accessToken, List list, LineIdToken lineIdToken) {
        this.accessToken = accessToken;
        // The view wraps the caller's list without copying it, and it rejects any change made
        // through this field.
        this.scopes = Collections.unmodifiableList(list);
        this.idToken = lineIdToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IssueAccessTokenResult.class != obj.getClass()) {
            return false;
        }
        IssueAccessTokenResult issueAccessTokenResult = (IssueAccessTokenResult) obj;
        if (!this.accessToken.equals(issueAccessTokenResult.accessToken)) {
            return false;
        }
        if (!this.scopes.equals(issueAccessTokenResult.scopes)) {
            return false;
        }
        // The ID token is the only nullable field. Two results match here only if both ID tokens
        // are null, or if this one's equals accepts the other's.
        LineIdToken lineIdToken = this.idToken;
        if (lineIdToken != null) {
            return lineIdToken.equals(issueAccessTokenResult.idToken);
        }
        if (issueAccessTokenResult.idToken == null) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.accessToken.hashCode() * 31;
        int partial = (this.scopes.hashCode() + hashCode) * 31;
        LineIdToken lineIdToken = this.idToken;
        // A null ID token adds 0, so hashing stays consistent with the null-tolerant equals.
        return partial + (lineIdToken != null ? lineIdToken.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IssueAccessTokenResult{");
        sb.append("accessToken=");
        // Only the mask is printed here, not even the masked toString of the access token object.
        sb.append("#####");
        sb.append(", scopes=");
        sb.append(this.scopes);
        sb.append(", idToken=");
        sb.append(this.idToken);
        sb.append('}');
        return sb.toString();
    }
}
