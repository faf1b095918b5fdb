/*
 * Holds a Status and a game-run token, which may be null, in final fields, with value equality
 * over both. TaskForwarder builds one with RESULT_SUCCESS and a token, or with a failure status
 * and a null token.
 */
package games.signin;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

public final class GameRunResult {
   public final Status status;
   public final String gameRunToken;

   public GameRunResult(Status status, String gameRunToken) {
      this.status = status;
      this.gameRunToken = gameRunToken;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GameRunResult)) {
         return false;
      } else {
         GameRunResult result = (GameRunResult)other;
         // Objects.equals treats nulls as equal, so two results with equal statuses and null
         // tokens compare equal; hashCode hashes the same two fields to stay consistent.
         return Objects.equals(this.status, result.status) && Objects.equals(this.gameRunToken, result.gameRunToken);
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(this.status, this.gameRunToken);
   }

   @Override
   public final String toString() {
      return com.google.android.gms.common.internal.Objects.toStringHelper(this).add("status", this.status).add("gameRunToken", this.gameRunToken).toString();
   }
}
