package androidx.databinding;

// The app-wide mapper a full Android build generates (DataBindingUtil creates it): it joins the
// mappers of the modules that have data-binding layouts.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenvozo.auth.ui.DataBinderMapperImpl());
        addMapper(new com.fenvozo.view.DataBinderMapperImpl());
    }
}
