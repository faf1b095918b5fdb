/*
 * Empty holder class; the private constructor means it is never instantiated.
 */
package com.fenvozo.auth.naver;

public final class AppResources {
    private AppResources() {}
}
