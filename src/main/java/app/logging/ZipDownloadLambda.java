/*
 * Finishes a module resource download once the zip step reports back. On success it writes the
 * response body to a build info file, extracts the archive found at the same base path with a .zip
 * suffix into cacheDirectory, deletes that archive and asks Resources to load strings for buildId,
 * whose map reaches callback through MapResultLambda. On failure callback gets the result with an
 * empty map and no files are touched.
 */
package app.logging;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.resources.Resources;
import com.fenvozo.base.result.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

public final class ZipDownloadLambda extends Lambda implements Function1 {

    /**
     * Invoked as (result, map); the result is always the one passed to invoke.
     */
    public final Function2 callback;
    public final String buildId;
    public final Resources resources;
    public final Response response;

    public ZipDownloadLambda(Resources resources2, Response response2, String str, Function2 callback) {
        super(1);
        this.resources = resources2;
        this.response = response2;
        this.buildId = str;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            Result result = (Result) obj;
            Intrinsics.checkNotNullParameter(result, "downloadZipResult");
            if (result.isSuccessful()) {
                byte[] body = this.response.getBody();
                Resources resources = this.resources;
                // Example: cacheDirectory /c, moduleName ui, version 3 gives
                // /c/ui-3-build_info.json here and /c/ui-3.zip below.
                File buildInfoFile = new File(new StringBuilder().append(resources.cacheDirectory).append('/')
                        .append(resources.moduleName).append('-').append(resources.version).append("-build_info.json").toString());
                buildInfoFile.delete();
                FilesKt.writeBytes(buildInfoFile, body);
                // The archive is opened by path, not from the response body, so it must already
                // exist; a missing file throws and leaves through the outer catch.
                ZipFile zipFile = new ZipFile(new StringBuilder().append(resources.cacheDirectory).append('/')
                        .append(resources.moduleName).append('-').append(resources.version).append(".zip").toString());
                try {
                    // The trailing separator keeps sibling folders out: with root /c/, an entry
                    // ../c2/x resolves to /c2/x, which starts with /c but not /c/.
                    String rootPath = new File(resources.cacheDirectory).getCanonicalPath() + File.separator;
                    Enumeration enumeration = zipFile.entries();
                    Intrinsics.checkNotNullExpressionValue(enumeration, "entries(...)");
                    Iterator it2 = SequencesKt.asSequence(CollectionsKt.iterator(enumeration)).iterator();
                    while (it2.hasNext()) {
                        ZipEntry zipEntry = (ZipEntry) it2.next();
                        // Entry names are resolved against cacheDirectory, so folders inside the
                        // archive are kept.
                        File target = new File(resources.cacheDirectory, zipEntry.getName());
                        // entries that would land outside the cache directory are not extracted
                        if (!target.getCanonicalPath().startsWith(rootPath)) {
                            continue;
                        }
                        if (!zipEntry.isDirectory()) {
                            // Parent folders are created for each file, since a file entry may
                            // come without or before its directory entry.
                            target.getParentFile().mkdirs();
                            InputStream inputStream = zipFile.getInputStream(zipEntry);
                            try {
                                OutputStream fileOutputStream = new FileOutputStream(target);
                                try {
                                    Intrinsics.checkNotNull(inputStream);
                                    byte[] buffer = new byte[8192];
                                    // Copies in 8 KB chunks until read returns -1.
                                    for (int read = inputStream.read(buffer); read >= 0; read = inputStream.read(buffer)) {
                                        fileOutputStream.write(buffer, 0, read);
                                    }
                                } catch (Throwable th) {
                                    // closeFinally closes the stream and attaches any close
                                    // failure to th as suppressed before th is rethrown.
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(fileOutputStream, null);
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(inputStream, th2);
                                throw th2;
                            }
                            CloseableKt.closeFinally(inputStream, null);
                        } else {
                            target.mkdirs();
                        }
                    }
                    // Reached only after every entry is handled; an exception earlier leaves the
                    // archive on disk.
                    new File(resources.cacheDirectory + "/" + resources.moduleName + "-" + resources.version + ".zip").delete();
                } catch (Throwable th3) {
                    CloseableKt.closeFinally(zipFile, th3);
                    throw th3;
                }
                CloseableKt.closeFinally(zipFile, null);
                // Variant 1 forwards the successful result with whatever map is passed to it.
                MapResultLambda mapResultLambda = new MapResultLambda(this.callback, result, 1);
                resources.loadStringsForLanguage(this.buildId, mapResultLambda);
                return Unit.INSTANCE;
            }
            this.callback.invoke(result, MapsKt.emptyMap());
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Checked exceptions such as an IOException from ZipFile leave unchanged, not wrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
