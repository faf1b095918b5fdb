package com.fenvozo.auth.line;

/**
 * Resource identifiers related to the LINE authentication library.
 */
public final class AppResources {
    /**
     * Private constructor keeps this class from ever being instantiated.
     */
    private AppResources() {
    }
}
