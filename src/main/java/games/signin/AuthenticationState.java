/*
 * Lists four authentication states, with ordinals following declaration order.
 */
package games.signin;

public enum AuthenticationState {
   UNINITIALIZED,
   AUTHENTICATING,
   AUTHENTICATED,
   AUTHENTICATION_FAILED;

   private AuthenticationState() {
   }
}
