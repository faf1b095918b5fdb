/*
 * Binds a ViewConfiguration to the full-screen layout: it shows or hides the close image, the
 * navigation buttons and the bottom text groups, and fills the bottom text and its side icons.
 * setConfiguration stores the object, sets bit 0 of dirtyFlags and asks for a rebind, while
 * invalidateAll sets bit 1. The library later calls executeBindings, which takes and clears the
 * flags under the instance lock and recomputes every value. Inside that pass the local flag word
 * gains extra bits that record which way each condition went, and later blocks test those bits to
 * decide what to compute. All view writes happen in one final block guarded by bits 0 and 1.
 */
package app.binding.view;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.webview.ViewUtilsKt;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.CloseButtonImage;
import com.fenvozo.view.Navigation;
import com.fenvozo.view.TopCloseButtonType;
import com.fenvozo.view.ViewConfiguration;

public final class CloseButtonBindingImpl extends CloseButtonBindingBase {
    /**
     * Keys are handed to mapBindings as view ids. Each value is the slot in the 16-entry views
     * array where the matching view lands, filling slots 9 to 15 after the tagged views in slots 0
     * to 8.
     */
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();
    // Bit 0 marks a changed configuration, bit 1 a full invalidation
    public long dirtyFlags = -1L;
    /**
     * These constraint groups come from slots 2 to 7 and only receive visibility values at the end
     * of executeBindings.
     */
    public final Group enableTopGroup;
    public final Group topCloseGroup;
    public final Group bottomCloseGroup;
    public final Group navigationGroup;
    public final Group textGroup;
    public final Group imageGroup;

    static {
        viewIdIndexMap.put(2131231194, 9);
        viewIdIndexMap.put(2131230828, 10);
        viewIdIndexMap.put(2131231405, 11);
        viewIdIndexMap.put(2131230819, 12);
        viewIdIndexMap.put(2131231008, 13);
        viewIdIndexMap.put(2131231215, 14);
        viewIdIndexMap.put(2131231028, 15);
    }

    public CloseButtonBindingImpl(View view) {
        // mapBindings walks the view tree once and returns 16 slots: tagged views by their tag
        // number, and the mapped ids by their viewIdIndexMap slot.
        this(view, ViewDataBinding.mapBindings(null, view, 16, null, viewIdIndexMap));
    }

    private CloseButtonBindingImpl(View view, Object[] views) {
        // The slot indexes fix which view each base field refers to; for example slot 12 becomes
        // backButton and slot 11 the WebView. Changing the map or the layout without changing
        // these indexes would cast the wrong view.
        super(null, view, (Button) views[12], (AppCompatTextView) views[1], (Button) views[13], (Button) views[15], (View) views[9], (Button) views[14], (ImageView) views[8], (WebView) views[11]);
        // The tags used to locate the bound views are cleared once those views are found.
        disallowedDayText.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        enableTopGroup = (Group) views[2];
        enableTopGroup.setTag(null);
        topCloseGroup = (Group) views[3];
        topCloseGroup.setTag(null);
        bottomCloseGroup = (Group) views[4];
        bottomCloseGroup.setTag(null);
        navigationGroup = (Group) views[5];
        navigationGroup.setTag(null);
        textGroup = (Group) views[6];
        textGroup.setTag(null);
        imageGroup = (Group) views[7];
        imageGroup.setTag(null);
        closeImage.setTag(null);
        // Records this binding on the root so DataBindingUtil lookups for that root return this
        // instance. invalidateAll then schedules the first full bind, replacing the initial -1
        // flags with bit 1.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Setting bit 0 with OR, rather than assigning, keeps any pending full invalidation.
     * notifyPropertyChanged(1) uses the same id that setVariable accepts.
     */
    @Override
    public final void setConfiguration(ViewConfiguration viewConfiguration) {
        configuration = viewConfiguration;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long localDirtyFlags;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            // Reset dirty flags in a local variable for processing
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Read once, so every later getter call in this pass uses the same configuration object.
        ViewConfiguration currentConfig = configuration;
        String neverShowString = null;
        boolean enableNavigation;
        BottomCloseButtonType bottomCloseButtonType;
        int topCloseGroupVisibility;
        boolean isExcludeDoNotShowAgainText;
        boolean isText;
        Drawable excludeDoNotShowAgainImage;
        int navigationGroupVisibility;
        Integer disallowedDay;
        TopCloseButtonType topCloseButtonType;
        CloseButtonImage closeButtonImage;

        // Bit 0 or bit 1 both mean every configuration-derived value must be recomputed. With
        // neither set, the else branch leaves defaults that the final block never applies, because
        // it uses the same guard.
        if ((localDirtyFlags & 0x3L) != 0) {
            boolean enableTopCloseButton;
            // A null configuration yields null types and false switches, which later makes every
            // visibility that the final block applies GONE.
            if (currentConfig != null) {
                enableTopCloseButton = currentConfig.getEnableTopCloseButton();
                bottomCloseButtonType = currentConfig.getBottomCloseButtonType();
                topCloseButtonType = currentConfig.getTopCloseButtonType();
                disallowedDay = currentConfig.getDisallowedDay();
                closeButtonImage = currentConfig.getCloseButtonImage();
                enableNavigation = currentConfig.getEnableNavigation();
            } else {
                bottomCloseButtonType = null;
                topCloseButtonType = null;
                disallowedDay = null;
                closeButtonImage = null;
                enableTopCloseButton = false;
                enableNavigation = false;
            }

            if ((localDirtyFlags & 0x3L) != 0) {
                if (enableTopCloseButton) {
                    localDirtyFlags |= 0x20L;
                } else {
                    localDirtyFlags |= 0x10L;
                }
            }

            if ((localDirtyFlags & 0x3L) != 0) {
                if (enableNavigation) {
                    // With navigation enabled this sets 0x8000000, which lets the Navigation
                    // object be read later, and 0x200000000, which enables the bottom-close
                    // visibility computation. The disabled branch sets each of these bits one
                    // position lower instead.
                    localDirtyFlags |= 558479966208L;
                } else {
                    localDirtyFlags |= 279239983104L;
                }
            }

            topCloseGroupVisibility = enableTopCloseButton ? View.VISIBLE : View.GONE;

            // For a non-null type at most one of these three is true; a null type, or None, leaves
            // all three false.
            boolean isExcludeDoNotShowAgain = bottomCloseButtonType == BottomCloseButtonType.Image;
            isExcludeDoNotShowAgainText = bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText;
            isText = bottomCloseButtonType == BottomCloseButtonType.Text;
            navigationGroupVisibility = enableNavigation ? View.VISIBLE : View.GONE;

            if ((localDirtyFlags & 0x3L) != 0) {
                if (isExcludeDoNotShowAgain) {
                    localDirtyFlags |= 0x2000000L;
                } else {
                    localDirtyFlags |= 0x1000000L;
                }
            }
            if ((localDirtyFlags & 0x3L) != 0) {
                // The branch for any type other than the never-text one sets 0x100000 and 0x4,
                // which gate the plain label key and the formatted day string below. The
                // never-text branch sets 0x200000 and 0x8 instead.
                if (isExcludeDoNotShowAgainText) {
                    localDirtyFlags |= 0x200008L;
                } else {
                    localDirtyFlags |= 0x100004L;
                }
            }
            if ((localDirtyFlags & 0x100000L) != 0) {
                if (isText) {
                    localDirtyFlags |= 0x80L;
                } else {
                    localDirtyFlags |= 0x40L;
                }
            }
            if ((localDirtyFlags & 0x4L) != 0) {
                if (isText) {
                    localDirtyFlags |= 0x800L;
                } else {
                    localDirtyFlags |= 0x400L;
                }
            }
            if ((localDirtyFlags & 0x3L) != 0) {
                if (isText) {
                    localDirtyFlags |= 0x800000L;
                } else {
                    localDirtyFlags |= 0x400000L;
                }
            }

            // Only the Image bottom type gets a start-side drawable; every other type clears that
            // slot.
            if (isExcludeDoNotShowAgain) {
                excludeDoNotShowAgainImage = AppCompatResources.getDrawable(disallowedDayText.getContext(), 2131165599);
            } else {
                excludeDoNotShowAgainImage = null;
            }
        } else {
            excludeDoNotShowAgainImage = null;
            bottomCloseButtonType = null;
            topCloseButtonType = null;
            closeButtonImage = null;
            disallowedDay = null;
            topCloseGroupVisibility = 0;
            isExcludeDoNotShowAgainText = false;
            isText = false;
            enableNavigation = false;
            navigationGroupVisibility = 0;
        }

        int bottomCloseVisibility;
        // 0x200000000 is set only when enableNavigation was true, so the group is VISIBLE unless
        // the type is None. With navigation disabled the value stays 0 here and is forced to GONE
        // further down.
        if ((localDirtyFlags & 0x200000000L) != 0) {
            boolean isNone = bottomCloseButtonType == BottomCloseButtonType.None;
            if ((localDirtyFlags & 0x200000000L) != 0) {
                if (isNone) {
                    localDirtyFlags |= 0x200L;
                } else {
                    localDirtyFlags |= 0x100L;
                }
            }
            bottomCloseVisibility = isNone ? View.GONE : View.VISIBLE;
        } else {
            bottomCloseVisibility = 0;
        }
        // For Text the label key becomes "stove_view_do_not_show", and for Image, None or null it
        // is an empty string. For the never-text type it starts null and is replaced by the never
        // key further down.
        String excludeDoNotShowAgain = (localDirtyFlags & 0x100000L) != 0 ? (isText ? "stove_view_do_not_show" : "") : null;

        Navigation navigation;
        boolean hasNavigation;
        String disallowedDayString;
        // 0x800 is set only for the Text type, and 0x8000000 only when navigation is enabled.
        if ((localDirtyFlags & 0x8000800L) != 0) {
            if ((localDirtyFlags & 0x8000000L) != 0) {
                navigation = currentConfig != null ? currentConfig.getNavigation() : null;
                // hasNavigation needs both enableNavigation and a non-null Navigation object; this
                // line checks the second condition.
                hasNavigation = navigation != null;
            } else {
                navigation = null;
                hasNavigation = false;
            }
            if ((localDirtyFlags & 0x800L) != 0) {
                if (currentConfig != null) {
                    // Re-reads the day from the same snapshot and passes it, possibly null, as the
                    // format argument of a string resource.
                    disallowedDay = currentConfig.getDisallowedDay();
                }
                disallowedDayString = disallowedDayText.getResources().getString(2131690074, disallowedDay);
            } else {
                disallowedDayString = null;
            }
        } else {
            disallowedDayString = null;
            navigation = null;
            hasNavigation = false;
        }

        Drawable excludeDoNotShowAgainTextImage;
        if ((localDirtyFlags & 0x3L) != 0) {
            // Both text types get an end-side drawable, while Image and None clear that slot.
            boolean hasBottomText = isText || isExcludeDoNotShowAgainText;
            if ((localDirtyFlags & 0x3L) != 0) {
                if (hasBottomText) {
                    localDirtyFlags |= 0x8000L;
                } else {
                    localDirtyFlags |= 0x4000L;
                }
            }
            if (hasBottomText) {
                excludeDoNotShowAgainTextImage = AppCompatResources.getDrawable(disallowedDayText.getContext(), 2131165598);
            } else {
                excludeDoNotShowAgainTextImage = null;
            }
        } else {
            excludeDoNotShowAgainTextImage = null;
        }

        // Keeps the formatted day string only for the Text type; every other type reaches the next
        // steps with null.
        if ((localDirtyFlags & 0x4L) == 0 || !isText) {
            disallowedDayString = null;
        }

        if ((localDirtyFlags & 0x3L) != 0) {
            // The never-text type overrides the label key chosen earlier.
            if (isExcludeDoNotShowAgainText) {
                excludeDoNotShowAgain = "stove_view_do_not_show_never";
            }
            // Forcing hasNavigation false when navigation is disabled hides every navigation
            // button, even if the Navigation object enables them.
            if (!enableNavigation) {
                hasNavigation = false;
            }
            if (!enableNavigation) {
                bottomCloseVisibility = View.GONE;
            }
            if ((localDirtyFlags & 0x3L) != 0) {
                if (hasNavigation) {
                    // When navigation is shown this sets 0x20000, 0x20000000, 0x2000000000 and
                    // 0x20000000000, one gate each for the refresh, home, forward and back flags
                    // read next.
                    localDirtyFlags |= 0x22020020000L;
                } else {
                    localDirtyFlags |= 0x11010010000L;
                }
            }
        } else {
            excludeDoNotShowAgain = null;
            bottomCloseVisibility = 0;
            hasNavigation = false;
        }

        long bindDirtyFlags = localDirtyFlags & 0x3L;
        // For the never-text type the day string is replaced by an unformatted string resource, so
        // that text does not include disallowedDay.
        if (bindDirtyFlags != 0) {
            if (isExcludeDoNotShowAgainText) {
                neverShowString = disallowedDayText.getResources().getString(2131690075);
                disallowedDayString = neverShowString;
            }
        } else {
            // Without bit 0 or bit 1 the string is reset to null, matching the fact that nothing
            // is applied.
            disallowedDayString = neverShowString;
        }

        boolean enableForwardButton;
        boolean enableHomeButton;
        boolean enableBackButton;
        boolean enableRefreshButton;
        // Each button flag is read only when its gate bit is set and the Navigation object is
        // non-null; otherwise it is false.
        if ((localDirtyFlags & 0x22020020000L) != 0) {
            if (currentConfig != null) {
                navigation = currentConfig.getNavigation();
            }
            if ((localDirtyFlags & 0x20000000L) != 0 && navigation != null) {
                enableHomeButton = navigation.getEnableHomeButton();
            } else {
                enableHomeButton = false;
            }
            if ((localDirtyFlags & 0x2000000000L) != 0 && navigation != null) {
                enableForwardButton = navigation.getEnableForwardButton();
            } else {
                enableForwardButton = false;
            }
            if ((localDirtyFlags & 0x20000000000L) != 0 && navigation != null) {
                enableBackButton = navigation.getEnableBackButton();
            } else {
                enableBackButton = false;
            }
            if ((localDirtyFlags & 0x20000L) != 0 && navigation != null) {
                enableRefreshButton = navigation.getEnableRefreshButton();
            } else {
                enableRefreshButton = false;
            }
        } else {
            enableBackButton = false;
            enableRefreshButton = false;
            enableForwardButton = false;
            enableHomeButton = false;
        }

        int refreshVisibility;
        int homeVisibility;
        int forwardVisibility;
        int backVisibility;
        if (bindDirtyFlags != 0) {
            // Worked case: with enableNavigation true and a Navigation object that enables back
            // but not home, backVisibility is VISIBLE and homeVisibility is GONE. With
            // enableNavigation false all four are GONE regardless of the object.
            if (!hasNavigation) {
                enableRefreshButton = false;
            }
            if (!hasNavigation) {
                enableHomeButton = false;
            }
            if (!hasNavigation) {
                enableForwardButton = false;
            }
            if (!hasNavigation) {
                enableBackButton = false;
            }
            if (bindDirtyFlags != 0) {
                localDirtyFlags |= enableRefreshButton ? 34359738368L : 17179869184L;
            }
            if ((localDirtyFlags & 0x3L) != 0) {
                localDirtyFlags |= enableHomeButton ? 524288L : 262144L;
            }
            if ((localDirtyFlags & 0x3L) != 0) {
                localDirtyFlags |= enableForwardButton ? 2147483648L : 1073741824L;
            }
            if ((localDirtyFlags & 0x3L) != 0) {
                localDirtyFlags |= enableBackButton ? 8192L : 4096L;
            }
            refreshVisibility = enableRefreshButton ? View.VISIBLE : View.GONE;
            homeVisibility = enableHomeButton ? View.VISIBLE : View.GONE;
            forwardVisibility = enableForwardButton ? View.VISIBLE : View.GONE;
            backVisibility = enableBackButton ? View.VISIBLE : View.GONE;
        } else {
            backVisibility = 0;
            refreshVisibility = 0;
            forwardVisibility = 0;
            homeVisibility = 0;
        }

        // Every value used here was computed under this same guard, so the zero defaults from the
        // else branches never reach a view.
        if ((localDirtyFlags & 0x3L) != 0) {
            AppCompatTextView view = disallowedDayText;
            // setCompoundDrawablesRelative uses each drawable's current bounds, so the bounds are
            // set to the intrinsic size first. The other three slots are read back and kept.
            if (excludeDoNotShowAgainImage != null) {
                excludeDoNotShowAgainImage.setBounds(0, 0,
                        excludeDoNotShowAgainImage.getIntrinsicWidth(),
                        excludeDoNotShowAgainImage.getIntrinsicHeight());
            }
            Drawable[] drawables = view.getCompoundDrawablesRelative();
            view.setCompoundDrawablesRelative(
                    excludeDoNotShowAgainImage,
                    drawables[1], drawables[2], drawables[3]);

            AppCompatTextView view2 = disallowedDayText;
            if (excludeDoNotShowAgainTextImage != null) {
                excludeDoNotShowAgainTextImage.setBounds(0, 0,
                        excludeDoNotShowAgainTextImage.getIntrinsicWidth(),
                        excludeDoNotShowAgainTextImage.getIntrinsicHeight());
            }
            Drawable[] drawables2 = view2.getCompoundDrawablesRelative();
            // Only the end slot changes here, so the start-slot drawable set just above is kept.
            view2.setCompoundDrawablesRelative(
                    drawables2[0], drawables2[1],
                    excludeDoNotShowAgainTextImage,
                    drawables2[3]);

            // setHtmlText is called after the plain setText with the label key and the day, so any
            // text it sets takes precedence.
            TextViewBindingAdapter.setText(disallowedDayText, disallowedDayString);
            ViewUtilsKt.setHtmlText(disallowedDayText, excludeDoNotShowAgain, disallowedDay);

            // Each group receives one of the visibilities computed above, paired as written here.
            // closeImage follows enableTopCloseButton.
            enableTopGroup.setVisibility(navigationGroupVisibility);
            topCloseGroup.setVisibility(bottomCloseVisibility);
            bottomCloseGroup.setVisibility(backVisibility);
            navigationGroup.setVisibility(homeVisibility);
            textGroup.setVisibility(refreshVisibility);
            imageGroup.setVisibility(forwardVisibility);
            closeImage.setVisibility(topCloseGroupVisibility);

            // Runs on every full pass, including with a null type and image when the configuration
            // is null.
            ViewUtilsKt.setCloseButtonBackground(closeImage, topCloseButtonType, closeButtonImage);
        }
    }

    /**
     * Any nonzero bit counts as pending, including bit 1 set by invalidateAll in the constructor.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Assignment drops a pending bit 0, but bit 1 alone already makes executeBindings recompute
     * every value.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The base constructor registers no observed fields, so every change is reported as not
     * handled.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only id 1 is accepted, the same id that setConfiguration notifies. A value of another type
     * there throws ClassCastException, and null clears the configuration.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean processed = true;
        if (1 == variableId) {
            setConfiguration((ViewConfiguration) value);
        } else {
            processed = false;
        }
        return processed;
    }
}
