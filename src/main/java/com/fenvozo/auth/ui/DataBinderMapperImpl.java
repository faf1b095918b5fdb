/*
 * Picks the concrete binding class for an inflated layout and answers the reverse lookups that the
 * data-binding runtime asks for. getDataBinder reads the root view's tag to choose a landscape
 * implementation where one exists. getLayoutId maps a tag back to a layout id, and
 * convertBrIdToString maps a variable id back to its name. collectDependencies chains in the base
 * adapters mapper, so ids that do not belong to this module can still be resolved.
 */
package com.fenvozo.auth.ui;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.databinding.*;

import java.util.ArrayList;
import java.util.List;

// This module's data-binding mapper (a full Android build generates it): layout id and root tag
// to binding class; layout names through DataBindingLayoutMap, variable names through BindingKeys.
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A root tag that starts with layout-land/ selects the Land class. A null tag or any other
        // tag selects the portrait class.
        boolean land = tag != null && tag.toString().startsWith("layout-land/");
        if (layoutId == R.layout.stove_auth_ui_app_update) return land ? new StoveAuthUiAppUpdateBindingLandImpl(component, view) : new StoveAuthUiAppUpdateBindingImpl(component, view);
        if (layoutId == R.layout.guid_stove_auth_ui_app_update) return land ? new GuidStoveAuthUiAppUpdateBindingLandImpl(component, view) : new GuidStoveAuthUiAppUpdateBindingImpl(component, view);
        if (layoutId == R.layout.stove_auth_ui_email_another_verify) return land ? new StoveAuthUiEmailAnotherVerifyBindingLandImpl(component, view) : new StoveAuthUiEmailAnotherVerifyBindingImpl(component, view);
        if (layoutId == R.layout.stove_auth_ui_link) return land ? new StoveAuthUiLinkBindingLandImpl(component, view) : new StoveAuthUiLinkBindingImpl(component, view);
        // From this line on, each layout has a single binding class, whatever the tag says.
        if (layoutId == R.layout.guid_stove_auth_ui_email_find_password) return new GuidStoveAuthUiEmailFindPasswordBindingImpl(component, view);
        if (layoutId == R.layout.guid_stove_auth_ui_link_item) return new GuidStoveAuthUiLinkItemBindingImpl(component, view);
        if (layoutId == R.layout.guid_stove_auth_ui_link_item_connected) return new GuidStoveAuthUiLinkItemConnectedBindingImpl(component, view);
        if (layoutId == R.layout.guid_stove_auth_ui_link_item_login) return new GuidStoveAuthUiLinkItemLoginBindingImpl(component, view);
        if (layoutId == R.layout.stove_auth_ui_captcha_web) return new StoveAuthUiCaptchaWebBindingImpl(component, view);
        if (layoutId == R.layout.stove_auth_ui_common_web_view) return new StoveAuthUiCommonWebViewBindingImpl(component, view);
        if (layoutId == R.layout.stove_auth_ui_link_item) return new StoveAuthUiLinkItemBindingImpl(component, view);
        if (layoutId == R.layout.stove_auth_ui_maintenance) return new StoveAuthUiMaintenanceBindingImpl(component, view);
        // The two progress layouts bind with classes built from the view alone, without the
        // component.
        if (layoutId == R.layout.stove_auth_ui_progress) return new StoveAuthUiProgressBinding(view);
        if (layoutId == R.layout.stove_auth_ui_progress_for_title_exist) return new StoveAuthUiProgressForTitleExistBinding(view);
        // A layout not listed above, for example stove_auth_ui_email_login, gets null from this
        // mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here binds to several root views, so the array form always answers null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or a tag missing from the map, yields 0 instead of failing when the null
        // Integer is unboxed.
        Integer id = tag == null ? null : (Integer) DataBindingLayoutMap.layoutIdMap.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        return (String) BindingKeys.keys.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
