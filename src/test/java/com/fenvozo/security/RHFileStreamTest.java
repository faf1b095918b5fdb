/*
 * Writes to and reads from a file in the app's files directory through RHFileOutputStream and
 * RHFileInputStream. The first test checks that bytes come back unchanged, that a new output
 * stream truncates while the append form adds to the end, and that skip, available and bulk reads
 * track the position. The second test checks that bad or missing paths throw FileNotFoundException
 * and that both streams reject use after close.
 */
package com.fenvozo.security;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import com.fenvozo.ProjectRunner;
import java.io.File;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Loads rhcore: every such test class keeps the example's sandbox configuration (SDK 35, NATIVE graphics). */
@RunWith(ProjectRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RHFileStreamTest {
    /**
     * Both tests reuse this path; the second opens an output stream on it before the input stream,
     * so the file exists when it is read.
     */
    final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.bin");

    @Test
    public void writesThenReadsBackByteForByteAppendingOrTruncating() throws Exception {
        byte[] all = new byte[256];
        for (int i = 0; i < 256; i++) all[i] = (byte) i;
        // These two bytes are dropped by the next, non-append stream, which is how the test shows
        // that opening without append truncates.
        try (RHFileOutputStream out = new RHFileOutputStream(file)) { out.write(new byte[] {9, 9}); }
        try (RHFileOutputStream out = new RHFileOutputStream(file)) { out.write(all, 0, 255); }
        // As with OutputStream.write(int), only the low byte of 0x1FF, 0xFF, is kept, so the file
        // ends up holding 0 through 255 exactly once.
        try (RHFileOutputStream out = new RHFileOutputStream(file, true)) { out.write(0x1FF); }
        try (RHFileInputStream in = new RHFileInputStream(file)) {
            assertEquals(0, in.read());
            // One of the 256 bytes has been read, leaving 255.
            assertEquals(255, in.available());
            byte[] rest = in.readAllBytes();
            assertArrayEquals(java.util.Arrays.copyOfRange(all, 1, 256), rest);
            assertEquals(-1, in.read());
        }
        try (RHFileInputStream in = new RHFileInputStream(file)) {
            // Five bytes read plus ten skipped put the position at 15, and since byte i holds
            // value i the next read returns 15.
            assertEquals(5, in.read(new byte[5]));
            assertEquals(10, in.skip(10));
            assertEquals(15, in.read());
        }
    }

    @Test
    public void invalidPathsAndClosedStreamsFail() throws Exception {
        // A path containing a NUL character cannot name a file, and both constructors are expected
        // to report that as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> new RHFileInputStream("a\0b"));
        assertThrows(FileNotFoundException.class, () -> new RHFileOutputStream("a\0b"));
        assertThrows(FileNotFoundException.class, () -> new RHFileInputStream(new File(file.getParent(), "missing")));
        RHFileOutputStream out = new RHFileOutputStream(file);
        out.close();
        assertThrows(IllegalStateException.class, () -> out.write(1));
        RHFileInputStream in = new RHFileInputStream(file);
        in.close();
        assertThrows(IllegalStateException.class, in::read);
    }
}
