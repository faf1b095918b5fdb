/*
 * Holds one process-wide ProductDetailsResult built at class load from Defaults.initial, plus a
 * volatile flag that starts false.
 */
package app.auth.token;

import defaults.Defaults;
import factories.ValueFactory;
import settings.ProductDetailsResult;

public abstract class SdkConfigHolder {
    public static final ProductDetailsResult config;
    public static volatile boolean initialized;

    static {
        ProductDetailsResult productDetailsResult = new ProductDetailsResult();
        productDetailsResult.value = ValueFactory.create(Defaults.initial);
        config = productDetailsResult;
        // Because the flag is volatile, a write made by one thread is seen by the others without
        // locking.
        initialized = false;
    }
}
