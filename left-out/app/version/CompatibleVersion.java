/*
 * Int-array version with a lenient flag; isCompatible rejects a == 1 with b == 0, then lenient
 * instances defer to the inherited a(Reference) and strict ones compare with Reference.
 */
package app.version;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class CompatibleVersion extends K6.a_2 {
    public static final CompatibleVersion Reference = new CompatibleVersion(new int[]{1, 4, 0}, false);
    public final boolean lenient;

    // An empty instance is built and discarded during class initialization.
    static {
        new CompatibleVersion(new int[0], false);
    }

    public CompatibleVersion(int[] versionArray, boolean lenient) {
        // The superclass gets a copy, so later writes to the caller's array don't reach it; a null
        // array fails in Arrays.copyOf first, before this null check.
        super(Arrays.copyOf(versionArray, versionArray.length));
        Intrinsics.checkNotNullParameter(versionArray, "versionArray");
        this.lenient = lenient;
    }

    // Version 1.0 is never compatible; otherwise it is checked against Reference.
    public final boolean isCompatible() {
        boolean isCompatibleWith;
        if (this.a == 1 && this.b == 0) {
            return false;
        }
        if (this.lenient) {
            isCompatibleWith = a(Reference);
        } else {
            int major = this.a;
            CompatibleVersion compatibleVersion = Reference;
            // Strict rule: a must equal Reference.a, and b may be one above Reference.b but not
            // two.
            if (major != compatibleVersion.a || this.b > compatibleVersion.b + 1) {
                return false;
            }
            isCompatibleWith = true;
        }
        return isCompatibleWith;
    }
}
