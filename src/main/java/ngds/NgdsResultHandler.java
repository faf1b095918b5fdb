package ngds;

/** The NGDS geolocation probe's owner, handed to WebBridgeCallback kind 1 (which does not use it). */
public final class NgdsResultHandler {
}
