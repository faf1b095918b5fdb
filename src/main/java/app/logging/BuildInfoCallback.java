package app.logging;

import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.resources.Resources;
import com.fenvozo.base.result.Result;

import java.io.File;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The build info of a module's resources arrived (DeferredViewAction): the module's zip, which lies beside it as
 * NAME.zip, is downloaded into the cache as MODULE-VERSION.zip, and ZipDownloadLambda unpacks it, keeps the build
 * info and hands the strings of the language to the listener. A failed answer reaches the listener with an empty map.
 */
public final class BuildInfoCallback extends Lambda<Unit> implements Function3<Result, Response, Map<String, ?>, Unit> {
    public final Function2 listener;
    public final Resources resources;
    public final String language;
    public final String url;

    public BuildInfoCallback(Function2 listener, Resources resources, String language, String url) {
        super(3);
        this.listener = listener;
        this.resources = resources;
        this.language = language;
        this.url = url;
    }

    @Override
    public Unit invoke(Result result, Response buildInfo, Map<String, ?> metrics) {
        if (!result.isSuccessful() || buildInfo == null) {
            listener.invoke(result, MapsKt.emptyMap());
            return Unit.INSTANCE;
        }
        String zipUrl = url.substring(0, url.length() - "-build_info.json".length()) + ".zip";
        Request request = new Request(zipUrl, HttpMethod.GET).setModule(resources.moduleName).setVersion(resources.version);
        Network.INSTANCE.performRequest(request, true, (Result zipResult, Response zip, Map<String, ?> zipMetrics) -> {
            if (zipResult.isSuccessful() && zip != null) {
                FilesKt.writeBytes(new File(resources.cacheDirectory + "/" + resources.moduleName + "-" + resources.version + ".zip"), zip.getBody());
            }
            new ZipDownloadLambda(resources, buildInfo, language, listener).invoke(zipResult);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
