package com.fenvozo.security;

/** File access of the native library rhcore, on file descriptors: RHFileInputStream and RHFileOutputStream call it. */
public final class RHFileManager {
    static {
        System.loadLibrary("rhcore");
    }

    public static native int rh_open1(String path, int flags);
    public static native int rh_open2(String path, int flags, int mode);
    public static native int rh_read(int handle, byte[] b, int off, int len);
    public static native int rh_write(int handle, byte[] b, int off, int len);
    public static native long rh_seek(int handle, long offset, int whence);
    public static native long rh_available(int handle);
    public static native void rh_close(int handle);
}
