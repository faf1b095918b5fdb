package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;

/**
 * 이메일 다른 기기에서 메일 인증 확인 화면
 */
public abstract class StoveAuthUiEmailAnotherVerifyBinding extends ViewDataBinding {

    // ==========================================================================
    // region Fields
    // ==========================================================================
    /**
     * 뒤로가기 버튼
     */
    public final Button backButton;

    /**
     * 배경 이미지
     */
    public final ImageView background;

    /**
     * 창 닫기 버튼
     */
    public final Button closeButton;

    /**
     * 이메일 입력 박스의 배경 이미지
     */
    public final ImageView editTextBackground;

    /**
     * 이메일 입력
     */
    public final EditText emailEditText;

    /**
     * 이메일 아이콘
     */
    public final ImageView icEmail;

    /**
     * 진행 상태 표시
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    /**
     * 인증 메일 전송 버튼
     */
    public final Button sendEmailButton;

    /**
     * 화면의 제목
     */
    public final TextView title;

    /**
     * 제목 아래의 영역 배경
     */
    public final ImageView titleBottom;

    /**
     * 메일 인증을 위한 설명
     */
    public final TextView verifyDescription;

    /**
     * 메일 인증을 위한 추가 설명
     */
    public final TextView verifySubDescription;

    // endregion Fields

    // ==========================================================================
    // region Constructors
    // ==========================================================================
    public StoveAuthUiEmailAnotherVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button backButton
        , ImageView background
        , Button closeButton
        , ImageView editTextBackground
        , EditText emailEditText
        , ImageView icEmail
        , StoveAuthUiProgressForTitleExistBinding progress
        , Button sendEmailButton
        , TextView title
        , ImageView titleBottom
        , TextView verifyDescription
        , TextView verifySubDescription
    ) {
        // Fields are final and set once. The slot each view comes from is fixed by the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.editTextBackground = editTextBackground;
        this.emailEditText = emailEditText;
        this.icEmail = icEmail;
        this.progress = progress;
        this.sendEmailButton = sendEmailButton;
        this.title = title;
        this.titleBottom = titleBottom;
        this.verifyDescription = verifyDescription;
        this.verifySubDescription = verifySubDescription;
    }
    // endregion Constructors

    // ==========================================================================
    // region Static Factory Methods
    // ==========================================================================
    
    public static StoveAuthUiEmailAnotherVerifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        //noinspection deprecation
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoveAuthUiEmailAnotherVerifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only while stove_auth_ui_email_another_verify maps to a subclass of this
        // type. Both subclasses use the same slot table, so callers get the same fields either
        // way.
        return (StoveAuthUiEmailAnotherVerifyBinding)inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_email_another_verify, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and without attaching, so the caller adds the root view itself.
     */
    public static StoveAuthUiEmailAnotherVerifyBinding inflate(LayoutInflater inflater) {
        //noinspection deprecation
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoveAuthUiEmailAnotherVerifyBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent, the root view's layout parameters from the XML are not applied.
        return (StoveAuthUiEmailAnotherVerifyBinding)inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_email_another_verify, null, false, component);
    }

    /**
     * The view must be the root of stove_auth_ui_email_another_verify, or the cast in the overload
     * below fails.
     */
    public static StoveAuthUiEmailAnotherVerifyBinding bind(View view) {
        //noinspection deprecation
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoveAuthUiEmailAnotherVerifyBinding bind(View view, Object component) {
        return (StoveAuthUiEmailAnotherVerifyBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_email_another_verify);
    }
    // endregion Static Factory Methods
}
