/*
 * Checks that RHAssetManager opens a packaged asset as a stream whose bytes match what the plain
 * AssetManager returns for the same asset. It also checks that mark, skip, reset and available
 * move through that stream like a seekable InputStream. A second test covers a missing asset and
 * use after close.
 */
package com.fenvozo.security;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import org.robolectric.RuntimeEnvironment;
import com.fenvozo.ProjectRunner;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Loads rhcore: every such test class keeps the example's sandbox configuration (SDK 35, NATIVE graphics). */
@RunWith(ProjectRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RHAssetManagerTest {
    /**
     * Both the expected bytes and the RHAssetManager under test come from this one manager, so the
     * two reads see the same asset.
     */
    final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @Test
    public void readsTheAssetAndSeeksWithMarkSkipAndReset() throws Exception {
        byte[] plain = assets.open("protected.dat").readAllBytes();
        InputStream s = new RHAssetManager(assets).open("protected.dat");
        assertEquals(plain[0], s.read());
        // The mark is set after one byte has been read, so the reset below returns to position 1
        // and readAllBytes then yields plain.length - 1 bytes, even though four bytes were read
        // past the mark.
        s.mark(0);
        assertEquals(3, s.skip(3));
        assertEquals(plain[4], s.read());
        // Read 1, skip 3, read 1 leaves the position at 5, so available must report the remaining
        // plain.length - 5 bytes.
        assertEquals(plain.length - 5, s.available());
        s.reset();
        byte[] rest = s.readAllBytes();
        assertEquals(plain.length - 1, rest.length);
        assertEquals(plain[plain.length - 1], rest[rest.length - 1]);
        assertEquals(-1, s.read());
    }

    @Test
    public void missingAssetAndClosedStreamFail() throws Exception {
        assertThrows(FileNotFoundException.class, () -> new RHAssetManager(assets).open("no-such.dat"));
        InputStream s = new RHAssetManager(assets).open("protected.dat");
        s.close();
        // A second close is expected to pass quietly; only the read afterwards must throw
        // IllegalStateException.
        s.close();
        assertThrows(IllegalStateException.class, s::read);
    }
}
