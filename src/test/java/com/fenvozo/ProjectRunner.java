package com.fenvozo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, starting the manifest's providers before Application.onCreate as Android does
 * (Robolectric 4.18 has the code, but its switch setInstallContentProviders defaults to false), each test starting as
 * a fresh app process.
 */
public class ProjectRunner extends RobolectricTestRunner {
    public ProjectRunner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        // Each test is a fresh app process: the log databases of the last test's app (closed with it) and its push provider are not reused.
        for (String[] held : new String[][] {{"com.fenvozo.log.LogRoomDatabase", "Instance"}, {"com.fenvozo.log.game.database.GameLogDatabase", "instance"},
                {"com.fenvozo.push.Push", "provider"},
                {"com.fenvozo.base.localization.Localization", "cachedLanguage"}}) {
            Field field = sandbox.getRobolectricClassLoader().loadClass(held[0]).getDeclaredField(held[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Nor does it hold the observers the last app's providers registered (with that app's context).
        for (String[] held : new String[][] {{"com.fenvozo.auth.InitializeObserver", "obv"}, {"com.fenvozo.auth.AuthObserver", "observers"},
                {"com.fenvozo.base.localization.LocalizationObserver", "observers"}}) {
            Field field = sandbox.getRobolectricClassLoader().loadClass(held[0]).getDeclaredField(held[1]);
            field.setAccessible(true);
            ((java.util.Collection<?>) field.get(null)).clear();
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
