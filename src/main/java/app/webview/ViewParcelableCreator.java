/*
 * Parcelable.Creator shared by five types, chosen by kind: 0 CloseButtonImage, 1 ExitViewData, 2
 * Navigation, 3 ViewConfiguration, and any other value ViewRequest. Each branch reads fields in a
 * fixed order that must match the order in which the matching type writes them; a mismatch shifts
 * every later read. Nested objects are read through the other types' creators, so a ViewRequest
 * pulls in a ViewConfiguration, which in turn may pull in a Navigation and a CloseButtonImage.
 */
package app.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.CloseButtonImage;
import com.fenvozo.view.DisplayType;
import com.fenvozo.view.ExitViewData;
import com.fenvozo.view.Navigation;
import com.fenvozo.view.TopCloseButtonType;
import com.fenvozo.view.ViewConfiguration;
import com.fenvozo.view.ViewRequest;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ViewParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ViewParcelableCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = this.kind;
        // number stays null unless a presence flag says an Integer follows; branch 3 and the
        // default branch both use it.
        Integer number = null;
        // z is never reassigned, so each "? true : z" is simply the boolean readInt() != 0.
        boolean z = false;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new CloseButtonImage(parcel.readString(), parcel.readString());
            case 1:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Booleans travel as ints, and any non-zero value reads as true.
                return new ExitViewData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? true : z);
            case 2:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new Navigation(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0 ? true : z);
            case 3:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Enums are read by name; valueOf throws IllegalArgumentException for an unknown
                // name and NullPointerException for a null string.
                DisplayType displayTypeValueOf = DisplayType.valueOf(parcel.readString());
                BottomCloseButtonType bottomCloseButtonTypeValueOf = BottomCloseButtonType.valueOf(parcel.readString());
                boolean z2 = parcel.readInt() != 0 ? true : z;
                boolean z3 = parcel.readInt() != 0 ? true : z;
                // A nullable nested object is preceded by an int flag: 0 means null, and anything
                // else means its fields follow immediately.
                Navigation navigationCreateFromParcel = parcel.readInt() == 0 ? null : (Navigation) Navigation.CREATOR.createFromParcel(parcel);
                TopCloseButtonType topCloseButtonTypeValueOf = TopCloseButtonType.valueOf(parcel.readString());
                CloseButtonImage closeButtonImageCreateFromParcel = parcel.readInt() == 0 ? null : (CloseButtonImage) CloseButtonImage.CREATOR.createFromParcel(parcel);
                // The optional Integer is a flag followed by the value, so a present 5 occupies
                // two ints (1, 5) and an absent one a single 0.
                if (parcel.readInt() != 0) {
                    number = Integer.valueOf(parcel.readInt());
                }
                return new ViewConfiguration(displayTypeValueOf, bottomCloseButtonTypeValueOf, z2, z3, navigationCreateFromParcel, topCloseButtonTypeValueOf, closeButtonImageCreateFromParcel, number);
            default:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String string = parcel.readString();
                if (parcel.readInt() != 0) {
                    number = Integer.valueOf(parcel.readInt());
                }
                int i2 = parcel.readInt();
                // Each map is a count followed by that many key/value string pairs; LinkedHashMap
                // keeps insertion order, and a repeated key keeps its last value.
                LinkedHashMap linkedHashMap = new LinkedHashMap(i2);
                for (int i3 = 0; i3 != i2; i3++) {
                    linkedHashMap.put(parcel.readString(), parcel.readString());
                }
                int i4 = parcel.readInt();
                LinkedHashMap linkedHashMap2 = new LinkedHashMap(i4);
                for (int i5 = 0; i5 != i4; i5++) {
                    linkedHashMap2.put(parcel.readString(), parcel.readString());
                }
                // The ViewConfiguration is the last item in the stream, after both maps.
                return new ViewRequest(string, number, linkedHashMap, linkedHashMap2, ViewConfiguration.CREATOR.createFromParcel(parcel));
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new CloseButtonImage[i];
            case 1:
                return new ExitViewData[i];
            case 2:
                return new Navigation[i];
            case 3:
                return new ViewConfiguration[i];
            default:
                return new ViewRequest[i];
        }
    }
}
