package com.fenvozo.auth.facebook;

/**
 * Resource identifiers related to the Facebook authentication library.
 */
public final class AppResources {
    /**
     * Private constructor keeps this class from ever being instantiated.
     */
    private AppResources() {
    }
}
