/*
 * Holds a non-null name and desc, compares by both, and e() joins them with no separator, so name
 * "ab" with desc "c" and name "a" with desc "bc" give the same e() text while staying unequal.
 */
package app.version;

import kotlin.jvm.internal.Intrinsics;

public final class FieldDescriptor extends I7.d_2 {
    public final String desc;
    public final String name;

    public FieldDescriptor(String name, String desc) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.name = name;
        this.desc = desc;
    }

    @Override
    public final String e() {
        return this.name + this.desc;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) other;
        return Intrinsics.areEqual(this.name, fieldDescriptor.name) && Intrinsics.areEqual(this.desc, fieldDescriptor.desc);
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        // Hash is 31 times the name hash plus the desc hash, matching equals, which compares the
        // same two fields.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.desc;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }
}
