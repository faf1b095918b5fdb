/*
 * Connects the app to the install referrer service in one of two modes, chosen by which
 * constructor is used. In kind 0 a connect callback turns the received binder into an
 * InstallReferrerService, stores it on the holder with state 2 and reports code 0 to the listener,
 * and a disconnect clears the service, sets state 0 and notifies the listener. In kind 1 the
 * connect callback only puts the binder on a blocking deque, and a single caller of takeBinder
 * waits for it there. Both fields are typed Object and cast according to kind, so takeBinder works
 * only on kind 1 instances.
 */
package app.referrer;

import app.referrerservice.InstallReferrerCodes;
import app.referrerservice.InstallReferrerService;
import app.referrerservice.InstallReferrerServiceProxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.android.installreferrer.api.InstallReferrerStateListener;

import app.logging.Logger2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class InstallReferrerConnection implements ServiceConnection {
    // 0: install referrer connection, 1: blocking binder queue
    public final int kind;
    /**
     * In kind 1 this is the deque that onServiceConnected fills and takeBinder drains.
     */
    public final Object queue;       // InstallReferrerHolder (kind 0) or binder queue (kind 1)
    /**
     * In kind 1 this flag turns from false to true at the first takeBinder call and never turns
     * back.
     */
    public final Object listener;    // InstallReferrerStateListener (kind 0) or consumed flag (kind 1)

    /**
     * @param holder holder to update once connected.
     * @param listener listener to invoke on setup / disconnect.
     */
    public InstallReferrerConnection(InstallReferrerHolder holder,
                                     InstallReferrerStateListener listener) {
        this.kind = 0;
        this.queue = holder;
        this.listener = listener;
    }

    /**
     * Kind 1 starts with an empty deque of default capacity, so put does not wait for free space.
     */
    public InstallReferrerConnection() {
        this.kind = 1;
        this.listener = new AtomicBoolean(false);
        this.queue = new LinkedBlockingDeque<IBinder>();
    }

    private final void ignoreName(ComponentName name) {
    }

    /**
     * Blocks until the binder is available; can only be consumed once.
     */
    public IBinder takeBinder() throws InterruptedException {
        // The flag is set before waiting, so a second caller throws even while the first is still
        // blocked, and a take that is interrupted still counts as consumed.
        if (!((AtomicBoolean) this.listener).compareAndSet(false, true)) {
            throw new IllegalStateException("Binder already consumed");
        }
        LinkedBlockingDeque<IBinder> linkedBlockingDeque = (LinkedBlockingDeque<IBinder>) this.queue;
        // Blocks until onServiceConnected puts a binder, and throws InterruptedException if the
        // thread is interrupted while it waits.
        Object take = linkedBlockingDeque.take();

        Intrinsics.checkNotNullExpressionValue(take, "queue.take()");
        return (IBinder) take;
    }
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Object obj = this.queue;
        switch (this.kind) {
            case 0: {
                InstallReferrerService proxy;
                Logger2.info("Install Referrer service connected.");
                // Read for its side effect of initializing the class.
                int i = InstallReferrerCodes.code;
                // With a null binder the holder's service becomes null, yet state 2 and code 0 are
                // still reported below.
                if (service == null) {
                    proxy = null;
                } else {
                    // queryLocalInterface returns the object itself when the service runs in this
                    // process; otherwise the proxy forwards calls across the binder.
                    IInterface queryLocalInterface = service.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    InstallReferrerService stub = queryLocalInterface instanceof InstallReferrerService
                            ? (InstallReferrerService) queryLocalInterface
                            : new InstallReferrerServiceProxy(service);

                    proxy = stub;
                }
                InstallReferrerHolder holder = (InstallReferrerHolder) obj;

                holder.service = proxy;
                holder.state = 2;
                ((InstallReferrerStateListener) this.listener).onInstallReferrerSetupFinished(0);
                return;
            }
            default:
                // When used as "binder queue", just push the received binder into the queue.
                if (service != null) {
                    try {
                        ((LinkedBlockingDeque<IBinder>) obj).put(service);
                    } catch (InterruptedException e2) {
                        // Interruption is ignored.
                    }
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Kind 1 ignores disconnects, so a binder already queued stays there.
        switch (this.kind) {
            case 0: {
                Logger2.warn("Install Referrer service disconnected.");
                InstallReferrerHolder holder = (InstallReferrerHolder) this.queue;
                holder.service = null;
                holder.state = 0;
                ((InstallReferrerStateListener) this.listener).onInstallReferrerServiceDisconnected();
                return;
            }
            default:
                return;
        }
    }
}
