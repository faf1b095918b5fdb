package app.binding.view;

import app.webview.ViewUtilsKt;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.CloseButtonImage;
import com.fenvozo.view.Navigation;
import com.fenvozo.view.TopCloseButtonType;
import com.fenvozo.view.ViewConfiguration;
import kotlin.jvm.internal.Intrinsics;


public final class CloseButtonBindingImpl2 extends NavigationBindingBase  {

    public static final SparseIntArray sViewsWithIds;
    public final Group bottomButtonGroup;
    public final Group bottomGroup;
    public final Group centerGroup;
    public final Group leftGroup;
    public final Group navigationGroup;

    // Bits 1, 2 and 4 mark the bound variables as changed; 8 forces a full rebind.
    public long mDirtyFlags;
    public final Group rightGroup;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131231194, 10);
        sViewsWithIds.put(2131230828, 11);
        sViewsWithIds.put(2131231405, 12);
        sViewsWithIds.put(2131230819, 13);
        sViewsWithIds.put(2131231008, 14);
        sViewsWithIds.put(2131231215, 15);
        sViewsWithIds.put(2131231028, 16);
    }

    public CloseButtonBindingImpl2(View view) {
        // There are 17 slots. Index 0 is the root, indices 10 to 16 are found through
        // sViewsWithIds, and the rest through their layout tags.
        this(view, ViewDataBinding.mapBindings(null, view, 17, null, sViewsWithIds));
    }

    private CloseButtonBindingImpl2(View view, Object[] bindings) {
        super(null, view, (Button) bindings[13], (View) bindings[2], (AppCompatTextView) bindings[3],
                (Button) bindings[14], (Button) bindings[16], (View) bindings[10], (Button) bindings[15],
                (ImageView) bindings[1], (WebView) bindings[12]);
        // All bits stay set until invalidateAll below narrows them to the full-rebind flag.
        this.mDirtyFlags = -1L;
        this.divider.setTag(null);
        this.titleText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.navigationGroup = (Group) bindings[4];
        this.navigationGroup.setTag(null);
        Group group = (Group) bindings[5];
        this.bottomButtonGroup = group;
        group.setTag(null);
        Group group2 = (Group) bindings[6];
        this.leftGroup = group2;
        group2.setTag(null);
        Group group3 = (Group) bindings[7];
        this.rightGroup = group3;
        group3.setTag(null);
        Group group4 = (Group) bindings[8];
        this.centerGroup = group4;
        group4.setTag(null);
        Group group5 = (Group) bindings[9];
        this.bottomGroup = group5;
        group5.setTag(null);
        this.logoImage.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 8 is part of every mask in executeBindings, so it
            // already covers the single-variable bits.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // This reports true while any bit is set, including the full-rebind flag.
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the parts whose inputs changed are applied. Mask 9 means configuration or a full
     * rebind, 0xc means orientation or a full rebind, and 0xe also covers the navigation flag. For
     * example, after setOrientation alone the flags are 4. Then 4 & 9 is 0, so text, drawables and
     * visibilities stay as they are, while 4 & 0xc and 4 & 0xe redo the divider layout and logo
     * translation.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock before any work. A setter that runs during
        // binding then marks a bit for the next pass instead of having it wiped out.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ViewConfiguration configuration = this.configuration;
        boolean navigationEnabled = this.navigationEnabled;
        int orientation = this.orientation;
        long configDirty = dirtyFlags & 9L;
        String closeButtonText = null;
        boolean enableNavigation;
        BottomCloseButtonType bottomCloseButtonType;
        int isDoNotShowNever;
        int isText;
        Drawable startDrawable;
        CloseButtonImage closeButtonImage;
        int navigationVisibility;
        TopCloseButtonType topCloseButtonType;
        int topCloseVisibility;
        Integer disallowedDay;
        if (configDirty != 0L) {
            boolean enableTopCloseButton;
            // With no configuration, every value falls back to null or false, which hides the logo
            // image and the navigation group.
            if (configuration != null) {
                enableTopCloseButton = configuration.getEnableTopCloseButton();
                bottomCloseButtonType = configuration.getBottomCloseButtonType();
                topCloseButtonType = configuration.getTopCloseButtonType();
                disallowedDay = configuration.getDisallowedDay();
                closeButtonImage = configuration.getCloseButtonImage();
                enableNavigation = configuration.getEnableNavigation();
            } else {
                bottomCloseButtonType = null;
                topCloseButtonType = null;
                disallowedDay = null;
                closeButtonImage = null;
                enableTopCloseButton = false;
                enableNavigation = false;
            }
            if (configDirty != 0L) {
                // Bits above 8 are set only on this local copy. They record which branch each
                // condition took, and later steps test them to decide what to compute.
                dirtyFlags |= enableTopCloseButton ? 128L : 64L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                // With navigation enabled, this sets the bits that let the None check and the
                // navigation lookup run below. With it disabled, those bits stay clear.
                dirtyFlags |= enableNavigation ? 9148486498910208L : 4574243249455104L;
            }
            if (enableTopCloseButton) {
                topCloseVisibility = 0;
            } else {
                topCloseVisibility = 8;
            }
            int isImage;
            if (bottomCloseButtonType == BottomCloseButtonType.Image) {
                isImage = 1;
            } else {
                isImage = 0;
            }
            if (bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText) {
                isDoNotShowNever = 1;
            } else {
                isDoNotShowNever = 0;
            }
            if (bottomCloseButtonType == BottomCloseButtonType.Text) {
                isText = 1;
            } else {
                isText = 0;
            }
            // Here and below, 0 is View.VISIBLE and 8 is View.GONE.
            navigationVisibility = enableNavigation ? 0 : 8;
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= isImage != 0 ? 34359738368L : 17179869184L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= isDoNotShowNever != 0 ? 2147483680L : 1073741840L;
            }
            if ((dirtyFlags & 0x40000000L) != 0L) {
                dirtyFlags |= isText != 0 ? 512L : 256L;
            }
            if ((dirtyFlags & 0x10L) != 0L) {
                if (isText != 0) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= isText != 0 ? 8589934592L : 4294967296L;
            }
            // Only the Image type gets a start drawable; Text and DoNotShowNever get the end
            // drawable below instead.
            if (isImage != 0) {
                startDrawable = AppCompatResources.getDrawable(this.titleText.getContext(), 2131165599);
            } else {
                startDrawable = null;
            }
        } else {
            bottomCloseButtonType = null;
            startDrawable = null;
            topCloseButtonType = null;
            disallowedDay = null;
            closeButtonImage = null;
            topCloseVisibility = 0;
            isDoNotShowNever = 0;
            isText = 0;
            enableNavigation = false;
            navigationVisibility = 0;
        }
        float translationX = 0.0F;
        String dimensionRatio;
        int isPortrait;
        float horizontalMargin;
        float verticalMargin;
        float translationY;
        if ((dirtyFlags & 0xeL) != 0L) {
            // 1 is the platform's portrait orientation value; anything else, including 0 for
            // undefined, is treated as landscape.
            if (orientation == 1) {
                isPortrait = 1;
            } else {
                isPortrait = 0;
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                dirtyFlags |= isPortrait != 0 ? 137978445824L : 68989222912L;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                if (isPortrait != 0) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                Resources ratioResources;
                int ratioId;
                if (isPortrait != 0) {
                    ratioResources = this.divider.getResources();
                    ratioId = 2131690077;
                } else {
                    ratioResources = this.divider.getResources();
                    ratioId = 2131690076;
                }
                dimensionRatio = ratioResources.getString(ratioId);
                verticalMargin = isPortrait != 0 ? this.divider.getResources().getDimension(2131100086)
                        : this.divider.getResources().getDimension(2131100087);
                Resources marginResources;
                int marginId;
                if (isPortrait != 0) {
                    marginResources = this.divider.getResources();
                    marginId = 2131100089;
                } else {
                    marginResources = this.divider.getResources();
                    marginId = 2131100088;
                }
                horizontalMargin = marginResources.getDimension(marginId);
                if (isPortrait != 0) {
                    translationY = this.logoImage.getResources().getDimension(2131100094);
                } else {
                    translationY = this.logoImage.getResources().getDimension(2131100092);
                }
            } else {
                dimensionRatio = null;
                translationY = 0.0F;
                verticalMargin = 0.0F;
                horizontalMargin = 0.0F;
            }
        } else {
            dimensionRatio = null;
            translationY = 0.0F;
            verticalMargin = 0.0F;
            horizontalMargin = 0.0F;
            isPortrait = 0;
        }
        long noneDirty = dirtyFlags & 0x800000000000L;
        int bottomButtonVisibility;
        // This is reached only when navigation is enabled, because with it off the bottom button
        // group is forced to GONE below whatever the type. So the group shows only when navigation
        // is on and the type is not None.
        if (noneDirty != 0L) {
            int isNone;
            if (bottomCloseButtonType == BottomCloseButtonType.None) {
                isNone = 1;
            } else {
                isNone = 0;
            }
            if (noneDirty != 0L) {
                dirtyFlags |= isNone != 0 ? 2048L : 1024L;
            }
            if (isNone != 0) {
                bottomButtonVisibility = 8;
            } else {
                bottomButtonVisibility = 0;
            }
        } else {
            bottomButtonVisibility = 0;
        }
        String textKey;
        if ((dirtyFlags & 0x40000000L) != 0L) {
            if (isText != 0) {
                textKey = "stove_view_do_not_show";
            } else {
                textKey = "";
            }
        } else {
            textKey = null;
        }
        Navigation navigation;
        int hasNavigation;
        String disallowedDayText;
        // The navigation object is read only when navigation is enabled. The day text is read only
        // for the Text type, since the DoNotShowNever branch never sets the bit that leads here.
        if ((dirtyFlags & 0x8000008000L) != 0L) {
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                if (configuration != null) {
                    navigation = configuration.getNavigation();
                } else {
                    navigation = null;
                }
                if (navigation != null) {
                    hasNavigation = 1;
                } else {
                    hasNavigation = 0;
                }
            } else {
                navigation = null;
                hasNavigation = 0;
            }
            if ((dirtyFlags & 0x8000L) != 0L) {
                if (configuration != null) {
                    disallowedDay = configuration.getDisallowedDay();
                }
                disallowedDayText = this.titleText.getResources().getString(2131690074, disallowedDay);
            } else {
                disallowedDayText = null;
            }
        } else {
            disallowedDayText = null;
            navigation = null;
            hasNavigation = 0;
        }
        long endDrawableDirty = dirtyFlags & 9L;
        Drawable endDrawable;
        if (endDrawableDirty != 0L) {
            int hasEndDrawable;
            if (isText != 0) {
                hasEndDrawable = 1;
            } else {
                hasEndDrawable = isDoNotShowNever;
            }
            if (endDrawableDirty != 0L) {
                dirtyFlags |= hasEndDrawable != 0 ? 8388608L : 4194304L;
            }
            if (hasEndDrawable != 0) {
                endDrawable = AppCompatResources.getDrawable(this.titleText.getContext(), 2131165598);
            } else {
                endDrawable = null;
            }
        } else {
            endDrawable = null;
        }
        long landscapeDirty = dirtyFlags & 0x10000000000L;
        float landscapeTranslationX;
        if (landscapeDirty != 0L) {
            if (landscapeDirty != 0L) {
                dirtyFlags |= navigationEnabled ? 8192L : 4096L;
            }
            if (navigationEnabled) {
                landscapeTranslationX = this.logoImage.getResources().getDimension(2131100091);
            } else {
                landscapeTranslationX = this.logoImage.getResources().getDimension(2131100090);
            }
        } else {
            landscapeTranslationX = 0.0F;
        }
        // This drops the day text unless the type is Text. closeButtonText ends up as the fixed
        // string for DoNotShowNever, the formatted day text for Text, and null otherwise.
        if ((dirtyFlags & 0x10L) == 0L || isText == 0) {
            disallowedDayText = null;
        }
        long visibilityDirty = dirtyFlags & 9L;
        if (visibilityDirty != 0L) {
            // DoNotShowNever overrides the text key; every other type keeps the key chosen above.
            if (isDoNotShowNever != 0) {
                textKey = "stove_view_do_not_show_never";
            }
            if (!enableNavigation) {
                hasNavigation = 0;
            }
            if (!enableNavigation) {
                bottomButtonVisibility = 8;
            }
            if (visibilityDirty != 0L) {
                if (hasNavigation != 0) {
                    dirtyFlags |= 0x88080002000000L;
                } else {
                    dirtyFlags |= 0x44040001000000L;
                }
            }
        } else {
            textKey = null;
            bottomButtonVisibility = 0;
            hasNavigation = 0;
        }
        // Portrait uses one fixed offset, but in landscape the offset depends on whether
        // navigation is enabled. That is why mask 0xe includes bit 2.
        if ((dirtyFlags & 0xeL) != 0L) {
            if (isPortrait != 0) {
                translationX = this.logoImage.getResources().getDimension(2131100093);
            } else {
                translationX = landscapeTranslationX;
            }
        }
        long textDirty = dirtyFlags & 9L;
        if (textDirty != 0L) {
            if (isDoNotShowNever != 0) {
                closeButtonText = this.titleText.getResources().getString(2131690075);
            } else {
                closeButtonText = disallowedDayText;
            }
        }
        boolean forwardEnabled;
        boolean refreshEnabled;
        boolean backEnabled;
        boolean homeEnabled;
        if ((dirtyFlags & 0x88080002000000L) != 0L) {
            Navigation currentNavigation = configuration != null ? configuration.getNavigation() : navigation;
            if ((dirtyFlags & 0x80000000000L) != 0L && currentNavigation != null) {
                forwardEnabled = currentNavigation.enableForwardButton;
            } else {
                forwardEnabled = false;
            }
            if ((dirtyFlags & 0x8000000000000L) != 0L && currentNavigation != null) {
                refreshEnabled = currentNavigation.enableRefreshButton;
            } else {
                refreshEnabled = false;
            }
            if ((dirtyFlags & 0x80000000000000L) != 0L && currentNavigation != null) {
                backEnabled = currentNavigation.enableBackButton;
            } else {
                backEnabled = false;
            }
            if ((dirtyFlags & 0x2000000L) != 0L && currentNavigation != null) {
                homeEnabled = currentNavigation.enableHomeButton;
            } else {
                homeEnabled = false;
            }
        } else {
            homeEnabled = false;
            backEnabled = false;
            forwardEnabled = false;
            refreshEnabled = false;
        }
        int refreshVisibility;
        int backVisibility;
        int homeVisibility;
        int forwardVisibility;
        // Each navigation button is VISIBLE only when navigation is enabled, getNavigation() is
        // non-null and that button's enable flag is true. If any of these is missing, the button
        // is GONE.
        if (textDirty != 0L) {
            if (hasNavigation == 0) {
                homeEnabled = false;
            }
            if (hasNavigation == 0) {
                forwardEnabled = false;
            }
            if (hasNavigation == 0) {
                refreshEnabled = false;
            }
            if (hasNavigation == 0) {
                backEnabled = false;
            }
            if (textDirty != 0L) {
                dirtyFlags |= homeEnabled ? 562949953421312L : 281474976710656L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= forwardEnabled ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= refreshEnabled ? 35184372088832L : 17592186044416L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= backEnabled ? 131072L : 65536L;
            }
            homeVisibility = homeEnabled ? 0 : 8;
            if (forwardEnabled) {
                forwardVisibility = 0;
            } else {
                forwardVisibility = 8;
            }
            refreshVisibility = refreshEnabled ? 0 : 8;
            backVisibility = backEnabled ? 0 : 8;
        } else {
            homeVisibility = 0;
            forwardVisibility = 0;
            backVisibility = 0;
            refreshVisibility = 0;
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            View ratioView = this.divider;
            Intrinsics.checkNotNullParameter(ratioView, "view");
            Intrinsics.checkNotNullParameter(dimensionRatio, "ratio");
            ConstraintLayout.LayoutParams ratioParams = (ConstraintLayout.LayoutParams) ratioView.getLayoutParams();
            if (ratioParams != null) {
                ratioParams.dimensionRatio = dimensionRatio;
            }
            View bottomMarginView = this.divider;
            Intrinsics.checkNotNullParameter(bottomMarginView, "view");
            ViewGroup.MarginLayoutParams bottomMarginParams =
                    (ViewGroup.MarginLayoutParams) bottomMarginView.getLayoutParams();
            if (bottomMarginParams != null) {
                // The float dimension is truncated to whole pixels, so 12.75 becomes 12.
                bottomMarginParams.bottomMargin = (int) verticalMargin;
                bottomMarginView.setLayoutParams(bottomMarginParams);
            }
            View endMarginView = this.divider;
            Intrinsics.checkNotNullParameter(endMarginView, "view");
            ViewGroup.MarginLayoutParams endMarginParams =
                    (ViewGroup.MarginLayoutParams) endMarginView.getLayoutParams();
            if (endMarginParams != null) {
                endMarginParams.setMarginEnd((int) horizontalMargin);
                endMarginView.setLayoutParams(endMarginParams);
            }
            View startMarginView = this.divider;
            Intrinsics.checkNotNullParameter(startMarginView, "view");
            ViewGroup.MarginLayoutParams startMarginParams =
                    (ViewGroup.MarginLayoutParams) startMarginView.getLayoutParams();
            if (startMarginParams != null) {
                startMarginParams.setMarginStart((int) horizontalMargin);
                startMarginView.setLayoutParams(startMarginParams);
            }
            View topMarginView = this.divider;
            Intrinsics.checkNotNullParameter(topMarginView, "view");
            ViewGroup.MarginLayoutParams topMarginParams =
                    (ViewGroup.MarginLayoutParams) topMarginView.getLayoutParams();
            if (topMarginParams != null) {
                topMarginParams.topMargin = (int) verticalMargin;
                topMarginView.setLayoutParams(topMarginParams);
            }
            // The view translation setters need API 11 or later.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.logoImage.setTranslationY(translationY);
            }
        }
        if ((9L & dirtyFlags) != 0L) {
            AppCompatTextView startTextView = this.titleText;
            if (startDrawable != null) {
                // setCompoundDrawablesRelative draws with each drawable's current bounds, so the
                // bounds are set to the intrinsic size first.
                startDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());
            }
            // Only the start slot is replaced and the other three compound drawables are kept. The
            // end update reads the drawables again, so the start drawable just set is not lost.
            Drawable[] startDrawables = startTextView.getCompoundDrawablesRelative();
            startTextView.setCompoundDrawablesRelative(startDrawable, startDrawables[1], startDrawables[2],
                    startDrawables[3]);
            AppCompatTextView endTextView = this.titleText;
            if (endDrawable != null) {
                endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
            }
            Drawable[] endDrawables = endTextView.getCompoundDrawablesRelative();
            endTextView.setCompoundDrawablesRelative(endDrawables[0], endDrawables[1], endDrawable,
                    endDrawables[3]);
            TextViewBindingAdapter.setText(this.titleText, closeButtonText);
            ViewUtilsKt.setHtmlText(this.titleText, textKey, disallowedDay);
            this.navigationGroup.setVisibility(navigationVisibility);
            this.bottomButtonGroup.setVisibility(bottomButtonVisibility);
            this.leftGroup.setVisibility(backVisibility);
            this.rightGroup.setVisibility(forwardVisibility);
            this.centerGroup.setVisibility(homeVisibility);
            this.bottomGroup.setVisibility(refreshVisibility);
            this.logoImage.setVisibility(topCloseVisibility);
            ViewUtilsKt.setCloseButtonBackground(this.logoImage, topCloseButtonType, closeButtonImage);
        }
        if ((dirtyFlags & 0xeL) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.logoImage.setTranslationX(translationX);
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        boolean z;
        if (1 == i) {
            setConfiguration((ViewConfiguration) obj);
            z = true;
        } else if (5 == i) {
            setEnableNavigation(((Boolean) obj).booleanValue());
            z = true;
        } else if (6 != i) {
            return false;
        } else {
            setOrientation(((Integer) obj).intValue());
            z = true;
        }
        return z;
    }

    @Override
    public final void setConfiguration(ViewConfiguration viewConfiguration) {
        // The field is written before the bit is set, so a pass started by requestRebind reads the
        // new value.
        this.configuration = viewConfiguration;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void setEnableNavigation(boolean z) {
        this.navigationEnabled = z;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void setOrientation(int i) {
        this.orientation = i;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
