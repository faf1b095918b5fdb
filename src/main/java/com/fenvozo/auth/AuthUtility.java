/*
 * Holds no members, and the private constructor stops anyone from creating instances.
 */
package com.fenvozo.auth;

public final class AuthUtility {
    private AuthUtility() {
    }
}
