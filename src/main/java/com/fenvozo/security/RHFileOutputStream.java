/*
 * Writes a file through native rh_* calls in RHFileManager and exposes it as an OutputStream.
 * Every constructor funnels into the File-and-append one, which opens the path and keeps an
 * integer handle. Each write checks that handle and hands the bytes to rh_write, and close zeroes
 * the handle.
 */
package com.fenvozo.security;

import android.system.OsConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

public class RHFileOutputStream extends OutputStream 
{
	public int handle;
    
    public RHFileOutputStream(String name)
        throws FileNotFoundException {
        // Without an append flag the file is opened with truncation, so its existing contents are
        // discarded.
        this(name != null ? new File(name) : null, false);
    }

    public RHFileOutputStream(File file)
        throws FileNotFoundException {
    	this(file, false);
    }
    
    public RHFileOutputStream(String name, boolean append)
        throws FileNotFoundException {
        this(name != null ? new File(name) : null, append);
    }
    
    public RHFileOutputStream(File file, boolean append)
        throws FileNotFoundException {
    	this.handle = 0;
        String name = (file != null ? file.getPath() : null);
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkWrite(name);
        }
        if (name == null) {
        	throw new NullPointerException();
        }
        if (name.indexOf(0) >= 0) {
            throw new FileNotFoundException("Invalid file path");
        }
		int flags = (OsConstants.O_RDWR | OsConstants.O_CREAT);
		// O_APPEND adds writes at the end; otherwise O_TRUNC empties an existing file. A newly
		// created file gets owner read and write permission only.
		int file_permit = (append ? OsConstants.O_APPEND : OsConstants.O_TRUNC);
		this.handle = RHFileManager.rh_open2(name, flags | file_permit, OsConstants.S_IWUSR | OsConstants.S_IRUSR);
    }

	public final void close() {
        if (this.handle > 0) {
            RHFileManager.rh_close(this.handle);
            this.handle = 0;
        }
    }

    public final void finalize() {
        this.close();
    }

	@Override
	public void write(int i) {
		byte[] buf = new byte[1];
		// Only the low 8 bits are kept, so 0x1FF is written as the byte 0xFF; the closed check
		// happens in the three-argument write.
		buf[0] = ((byte) (i & 255));
		this.write(buf, 0, 1);
	}

	@Override
	public void write(byte[] b) {
		if (this.handle <= 0) {
            throw new IllegalStateException("RHFileOutputStream is closed");
        }
		if (b == null) {
            throw new NullPointerException("b");
        }
		this.write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		if (this.handle <= 0) {
            throw new IllegalStateException("RHFileOutputStream is closed");
        }
		if (b == null) {
            throw new NullPointerException("b");
        }
		RHFileManager.rh_write(this.handle, b, off, len);
	}
}
