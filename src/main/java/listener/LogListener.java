package listener;

import android.content.Context;

import app.log.PlatformLogRepository;

/**
 * Log's event handler (Log.eventHandler, set by LogInitializer): owns the repository that keeps events encrypted in
 * log_database and flushes them to the log collector.
 */
public final class LogListener {
    public final PlatformLogRepository repository;

    public LogListener(Context context) {
        this.repository = new PlatformLogRepository(context, 1);
    }
}
