package endpoint;

import android.content.Context;

/** The logging-policy fetch's network side: the context its request is performed with. */
public final class Endpoint {
    public final Context accountRepository;

    public Endpoint(Context accountRepository) {
        this.accountRepository = accountRepository;
    }
}
