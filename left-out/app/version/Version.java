package app.version;

import java.util.Arrays;

public final class Version extends K6.a_2 {
    public static final Version Default = new Version(1, 0, 3);

    // An empty instance is built and discarded during class initialization.
    static {
        new Version();
    }

    /**
     * Copies the varargs array, so later changes to the caller's array do not reach this instance.
     */
    public Version(int... versionArray) {
        super(Arrays.copyOf(versionArray, versionArray.length));
    }

    // Uses the given array directly, without copying it.
    public Version(int[] versionArray, int unused) {
        super(versionArray);
    }
}
