package rhcallback;

/** The game's callback handed to RHNativeWrapper.Start (which keeps it from the native start). */
public interface RHCallback {
}
