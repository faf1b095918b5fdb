package com.example.game;

import com.fenvozo.ProjectRunner;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.runners.model.InitializationError;

/**
 * The example's runner: the app is the SDK with the game's own manifest entries (example/AndroidManifest.xml) merged
 * in; tools/AarRes.java links that merged manifest into example.ap_ beside the SDK's resources.ap_.
 */
public class ExampleRunner extends ProjectRunner {
    public ExampleRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = new Properties();
        p.putAll(super.getBuildSystemApiProperties());
        Path apk = Path.of(p.getProperty("android_resource_apk"));
        p.setProperty("android_resource_apk", apk.resolveSibling("example.ap_").toString());
        p.setProperty("android_merged_manifest", apk.resolveSibling("example-manifest.xml").toString());
        return p;
    }
}
