package com.example.game;

import com.fenvozo.ProjectRunner;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.runners.model.InitializationError;

/**
 * The example's runner: the app's manifest is the SDK's manifest with the game's own application entries merged in
 * (example/AndroidManifest.xml). -Dexample.drop=NAME,... leaves out meta-data of those names, to start the game
 * with a setting missing.
 */
public class ExampleRunner extends ProjectRunner {
    public ExampleRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = new Properties();
        p.putAll(super.getBuildSystemApiProperties());
        try {
            Path sdk = Path.of(p.getProperty("android_merged_manifest"));
            String game = Files.readString(sdk.resolveSibling("../../example/AndroidManifest.xml").normalize());
            int start = game.indexOf("<application>", game.indexOf("<manifest")) + "<application>".length();
            String entries = game.substring(start, game.indexOf("</application>", start));
            for (String name : System.getProperty("example.drop", "").split(","))
                if (!name.isBlank()) entries = entries.replaceAll("\\s*<meta-data android:name=\"" + name.trim().replace(".", "\\.") + "\"[^>]*/>", "");
            String merged = Files.readString(sdk).replace("</application>", entries + "</application>");
            Path out = Files.createTempFile("example-manifest", ".xml");
            Files.writeString(out, merged);
            p.setProperty("android_merged_manifest", out.toString());
        } catch (Exception e) {
            throw new IllegalStateException("cannot merge the example manifest", e);
        }
        return p;
    }
}
