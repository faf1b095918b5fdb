/*
 * Holds two public boolean sign-in flags, both false until set, plus a shared INSTANCE.
 */
package games.signin;

public final class SignInState {
   public static final SignInState INSTANCE = new SignInState();
   public boolean signedIn;
   public boolean pendingSignIn;
}
