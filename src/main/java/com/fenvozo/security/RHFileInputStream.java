/*
 * Reads a file through native rh_* calls in RHFileManager rather than a Java file descriptor, and
 * exposes it as an InputStream. The constructor opens the path read-only and keeps the integer
 * handle. Every read, skip and available call goes through checkOpen first, and close zeroes the
 * handle so later calls fail with IllegalStateException.
 */
package com.fenvozo.security;

import android.system.OsConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class RHFileInputStream extends InputStream
{
	public int handle;

    public RHFileInputStream(String name)
        throws FileNotFoundException
    {
        this(name != null ? new File(name) : null);
    }
    
    public RHFileInputStream(File file)
        throws FileNotFoundException
    {
    	this.handle = 0;
        String name = (file != null ? file.getPath() : null);
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkRead(name);
        }
        if (name == null) {
            throw new NullPointerException();
        }
        // Paths that hold a NUL character are refused before they reach native code.
        if (name.indexOf(0) >= 0) {
            throw new FileNotFoundException("Invalid file path");
        }
        this.handle = RHFileManager.rh_open1(name, OsConstants.O_RDONLY);
    }

    public final int read()
        {
        this.checkOpen();
        byte[] buffer = new byte[1];
        // Masking with 255 maps a read byte 0xFF to 255, which keeps -1 free to mean end of
        // stream.
        return (this.read(buffer, 0, 1) != -1) ? buffer[0] & 255 : -1;
    }

	public final int read(byte b[]) {
        this.checkOpen();
        if (b == null) {
            throw new NullPointerException("b");
        }
        return this.read(b, 0, b.length);
    }
    
	public final int read(byte b[], int off, int len) {
        this.checkOpen();
        if (b == null) {
            throw new NullPointerException("b");
        }
        return RHFileManager.rh_read(this.handle, b, off, len);
    }
    
    public final void checkOpen() {
    	if (this.handle <= 0) {
            throw new IllegalStateException("RHFileInputStream is closed");
        }
    }
    
    public final long skip (long n) {
		this.checkOpen();
		long pos = RHFileManager.rh_seek(this.handle, 0, 0);
		return RHFileManager.rh_seek(this.handle, n, 0) - pos;
	}	

    public final int available() {
        this.checkOpen();
        long s = RHFileManager.rh_available(this.handle);
        // Clamps to Integer.MAX_VALUE, so 3,000,000,000 remaining bytes are reported as
        // 2147483647.
        return (s > 2147483647L) ? 2147483647 : (int)s;
    }

    public final void close() {
        // Zeroing the handle makes close idempotent, so a finalize call after an explicit close
        // does nothing.
        if (this.handle > 0) {
            RHFileManager.rh_close(this.handle);
            this.handle = 0;
        }
    }
    
    public final void finalize() {
        this.close();
    }
}
