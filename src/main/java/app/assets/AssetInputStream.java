package app.assets;

import com.fenvozo.security.RHAssetManager;

import java.io.InputStream;
import java.util.Objects;

/**
 * {@link InputStream} over a native asset stream; reads, seeks and closing go
 * through {@link RHAssetManager}.
 */
public final class AssetInputStream extends InputStream {

    /** Native stream handle; 0 once the stream is closed. */
    public long handle;

    /** Total length of the stream; caps {@link #skip(long)}. */
    public long length;

    /** Position saved by {@link #mark(int)} and restored by {@link #reset()}. */
    public long markPosition;

    /** Throws if the stream has been closed. */
    public void ensureOpen() {
        // Reads, available, mark, reset and skip all pass through here, so use after close throws
        // IllegalStateException rather than an IOException.
        if (handle == 0) {
            throw new IllegalStateException("RHAssetInputStream is closed");
        }
    }

    @Override
    public int read() {
        ensureOpen();
        return RHAssetManager.readChar(handle);
    }

    @Override
    public int read(byte[] b) {
        ensureOpen();
        Objects.requireNonNull(b, "b");
        return RHAssetManager.read(handle, b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) {
        ensureOpen();
        Objects.requireNonNull(b, "b");
        return RHAssetManager.read(handle, b, off, len);
    }

    @Override
    public int available() {
        ensureOpen();
        long remaining = RHAssetManager.getRemainingLength(handle);
        // The value is clamped because available() returns int. For example, 3,000,000,000 bytes
        // remaining reports 2,147,483,647.
        return remaining > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remaining;
    }

    @Override
    public void close() {
        // A second close, or finalize after close, makes no native call because handle is already
        // 0.
        if (handle == 0) {
            return;
        }
        RHAssetManager.close(handle);
        handle = 0;
    }

    @Override
    public void finalize() {
        close();
    }

    @Override
    public void mark(int readlimit) {
        ensureOpen();
        markPosition = RHAssetManager.seek(0, handle, 0);
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public void reset() {
        ensureOpen();
        RHAssetManager.seek(-1, handle, markPosition);
    }

    @Override
    public long skip(long count) {
        ensureOpen();
        long pos = RHAssetManager.seek(0, handle, 0);
        // The result never passes length. With pos 90, length 100 and count 50, the result is 10.
        // A count of zero or less is returned unchanged without a further call.
        if (pos + count > length) {
            count = length - pos;
        }
        if (count > 0) {
            RHAssetManager.seek(0, handle, count);
        }
        return count;
    }
}
