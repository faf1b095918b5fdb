/*
 * Holds the link-account screen's views, found once by id when constructed, together with one
 * LinkData value set by the caller. PlainBinding runs no binding expressions, so setData only
 * records the value for getData. Any list or text content reaches the screen through the view
 * fields directly.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout guid_stove_auth_ui_link (a full Android build generates it): its views by id and variables.
public class GuidStoveAuthUiLinkBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button closeButton;
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final android.widget.TextView linkChannelDescription;
    public final StoveAuthUiProgressForTitleExistBinding progress;
    /**
     * Null until setData is first called. It is protected so a subclass can read it.
     */
    protected com.fenvozo.auth.ui.guid.LinkData mData;

    public GuidStoveAuthUiLinkBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        listView = root.findViewById(R.id.list_view);
        linkChannelDescription = root.findViewById(R.id.link_channel_description);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * Stores the reference only. No view is updated and no rebind is scheduled.
     */
    public void setData(com.fenvozo.auth.ui.guid.LinkData data) {
        this.mData = data;
    }

    public com.fenvozo.auth.ui.guid.LinkData getData() {
        return mData;
    }

    /**
     * parent must be non-null when attachToParent is true, since the view is inflated detached and
     * then added with parent.addView.
     */
    public static GuidStoveAuthUiLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guid_stove_auth_ui_link, parent, false);
        if (attachToParent) parent.addView(root);
        return new GuidStoveAuthUiLinkBinding(root);
    }

    /**
     * Passes a null parent and no attaching, so the root's layout_ attributes are not built
     * against any parent.
     */
    public static GuidStoveAuthUiLinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Looks the views up in a tree that already exists; a field stays null for any id that tree
     * lacks.
     */
    public static GuidStoveAuthUiLinkBinding bind(View root) {
        return new GuidStoveAuthUiLinkBinding(root);
    }
}
