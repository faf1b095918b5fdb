package repository;

import endpoint.Endpoint;
import environment.LogEnvironment;

/** What the logging-policy fetch (LogSenderCoroutine mode 1) reads: where to send and who asks. */
public final class LogRepository {
    public final Endpoint logRepository;
    public final LogEnvironment clientLogRepository;

    public LogRepository(Endpoint logRepository, LogEnvironment clientLogRepository) {
        this.logRepository = logRepository;
        this.clientLogRepository = clientLogRepository;
    }
}
