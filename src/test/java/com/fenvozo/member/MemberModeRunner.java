package com.fenvozo.member;

import com.fenvozo.ProjectRunner;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The app of a game that ships without the GamingServices package: the SDK's manifest without that provider, so
 * nothing switches the sign-in calls to the GUID stack and they run in member mode. Each test starts as a fresh app
 * process, whose GUID switch and member session are at their start values.
 */
public class MemberModeRunner extends ProjectRunner {
    public static final String GAMING_SERVICES = "com.fenvozo.gamingservices.GamingServices";

    public MemberModeRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = super.getBuildSystemApiProperties();
        return without(p, Path.of(p.getProperty("android_resource_apk")).resolveSibling("member.ap_"), GAMING_SERVICES);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String[] held : new String[][] {{"com.fenvozo.base.constants.Constants", "enableGUID", "false"},
                {"com.fenvozo.member.auth.Auth", "accessToken", null}, {"com.fenvozo.member.auth.Auth", "isInitialized", "false"}}) {
            Field field = loader.loadClass(held[0]).getDeclaredField(held[1]);
            field.setAccessible(true);
            field.set(null, held[2] == null ? null : Boolean.valueOf(held[2]));
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Robolectric's settings p for an app whose manifest leaves out the components of the given class names, as a
     * game's build does when it doesn't ship their package: the manifest without them, linked into apk with the
     * same resources (the arguments tools/AarRes.java used, which it keeps beside the resource APK), again once those
     * resources are linked anew.
     */
    public static synchronized Properties without(Properties p, Path apk, String... names) {
        try {
            Path manifest = apk.resolveSibling(apk.getFileName().toString().replace(".ap_", "-manifest.xml"));
            String xml = Files.readString(Path.of(p.getProperty("android_merged_manifest")));
            for (String name : names)
                if (!name.isBlank())
                    xml = xml.replaceAll("(?s)\\s*<(provider|activity|service|receiver)\\s[^>]*android:name=\"" + Pattern.quote(name.trim())
                            + "\"[^>]*?(/>|>.*?</\\1>)", "");
            if (!Files.exists(apk) || !Files.exists(manifest) || !Files.readString(manifest).equals(xml)
                    || Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(Path.of(p.getProperty("android_resource_apk")))) < 0) {
                Files.writeString(manifest, xml);
                List<String> link = new ArrayList<>(Files.readAllLines(apk.resolveSibling("link.args")));
                int symbols = link.indexOf("--output-text-symbols");
                link.subList(symbols, symbols + 2).clear();
                link.set(link.indexOf("-o") + 1, apk.toString());
                link.set(link.indexOf("--manifest") + 1, manifest.toString());
                Process aapt2 = new ProcessBuilder(link).redirectErrorStream(true).start();
                String out = new String(aapt2.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (aapt2.waitFor() != 0) throw new IllegalStateException("aapt2 link: " + out);
            }
            Properties copy = new Properties();
            copy.putAll(p);
            copy.setProperty("android_merged_manifest", manifest.toString());
            copy.setProperty("android_resource_apk", apk.toString());
            return copy;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
