/*
 * Three sign-in mode constants, with no fields or methods.
 */
package games.signin;

public enum SignInMode {
   AUTOMATIC,
   AUTOMATIC_PENDING_EXPLICIT,
   EXPLICIT;

   private SignInMode() {
   }
}
