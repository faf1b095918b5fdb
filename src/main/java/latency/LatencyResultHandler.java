package latency;

/** The latency probe's owner, handed to LatencyReporter (which does not use it). */
public final class LatencyResultHandler {
}
