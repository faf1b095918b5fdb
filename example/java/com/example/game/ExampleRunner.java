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
        // -Dexample.without=CLASS,... starts the game without those components, as a game that doesn't ship their
        // package (com.fenvozo.gamingservices.GamingServices: the sign-in calls run in member mode)
        String without = System.getProperty("example.without", "").trim();
        if (!without.isEmpty()) return com.fenvozo.member.MemberModeRunner.without(p, apk.resolveSibling("example-without.ap_"), without.split(","));
        return p;
    }
}
