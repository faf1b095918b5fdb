/*
 * Wraps native asset functions from the rhcore library so assets of an Android AssetManager can be
 * opened by name and read through an AssetInputStream. open resolves a name to a native handle and
 * stores it, with the asset's full length, in the stream. The static methods then read, seek,
 * report remaining bytes and close by that handle, so every call after open passes the same handle
 * until close releases it.
 */
package com.fenvozo.security;

import app.assets.AssetInputStream;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class RHAssetManager {
	private final static native long AAsset_Open(AssetManager mgr, String fn, int mode);
    private final static native int AAsset_ReadChar(long handle);
    private final static native int AAsset_Read(long handle, byte[] bytes, int offset, int length);
    private final static native long AAsset_Seek(long handle, long offset, int whence);
    private final static native long AAsset_GetRemainingLength(long handle);
    private final static native void AAsset_Close(long handle);
	private final static native long AAsset_GetLength(long handle);

    public static int readChar(long handle) {
        return AAsset_ReadChar(handle);
    }
    
    public static int read(long handle, byte[] bytes, int offset, int length) {
        return AAsset_Read(handle, bytes, offset, length);
    }

    /**
     * Takes whence first but passes it last to the native seek, so callers must keep this argument
     * order.
     */
    public static long seek(int whence, long handle, long offset) {
        return AAsset_Seek(handle, offset, whence);
    }

    public static long getRemainingLength(long handle) {
        return AAsset_GetRemainingLength(handle);
    }
    
    public static void close(long handle) {
        AAsset_Close(handle);
    }

    public InputStream open(String fn) throws FileNotFoundException {
        return open(fn, AssetManager.ACCESS_STREAMING);
    }

    public InputStream open(String fn, int mode) throws FileNotFoundException {
        if (fn == null) throw new NullPointerException("fileName");
            AssetInputStream ais = null;
			synchronized (this) {
                // A zero handle is the failure signal and becomes FileNotFoundException below; the
                // lock keeps the open and the length lookup paired for each instance.
                long handle = AAsset_Open(this.assetManager, fn, mode);
                if (handle == 0) throw new FileNotFoundException(fn);
                ais = new AssetInputStream();
                ais.handle = handle;
                ais.length = AAsset_GetLength(handle);
			}
			return ais;
    }
    
    public final AssetManager assetManager;
    
	public RHAssetManager(AssetManager am) {
		super();
		this.assetManager = am;
	}

	static {
        try {
            System.loadLibrary("rhcore");
        } catch (Exception e) {
                e.printStackTrace();
        }
	}
}
