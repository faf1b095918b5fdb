/*
 * Runs the email sign-up form. The register button checks the email and both passwords, builds
 * extra properties from the values the caller set, shows progress and calls register. register,
 * backHandler and showCaptcha are hooks that the GUID subclass overrides to route answers to its
 * own handlers; this class uses RegisterResultHandler3, RegisterBackPressHandler and
 * RegisterCallback. The handlers call back into the public methods to show a captcha, record its
 * context, reset the fields, toggle progress or pop the screen. Back reports a canceled result and
 * close reports EmailUI's close-all result, each with an empty map after popping.
 */
package com.fenvozo.auth.ui.email;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.FragmentBackListener;
import com.fenvozo.auth.ui.FragmentBackListenerKt;
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.RegisterBackPressHandler;
import com.fenvozo.auth.ui.RegisterCallback;
import com.fenvozo.auth.ui.RegisterResultHandler3;
import com.fenvozo.auth.ui.Utils;
import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

/**
 * The email register screen (EmailUI.register, AuthUIActivity type "register"), written from the
 * handlers that drive it: the entered email and password go to Email.register with the agreed
 * terms and the birth/nation/email-verify-token the agreement returned (RegisterResultHandler3);
 * a captcha, when asked for, comes back to RegisterCallback, which registers again with its token.
 * Back reports a cancel, close reports EmailUI.closeAllResult.
 */
public class RegisterFragment extends Fragment implements FragmentBackListener {
    public final String logTag = "RegisterFragment";
    public Context attachedContext;
    /**
     * The fields default to empty values rather than null, so onRegisterClick can call isEmpty on
     * the extras and Email.register gets a list unless a setter passes null.
     */
    private List<TermsOfServiceData> list = Collections.emptyList();
    private String birth = "";
    private String nation = "";
    private String emailVerifyToken = "";
    /**
     * Sent as regist_flag "1" or "0" with the registration, and as is_link "Y" or "N" in the
     * captcha context.
     */
    private boolean link;
    private Function2 listener;
    protected EditText emailEditText;
    protected EditText passwordEditText;
    protected EditText confirmPasswordEditText;
    private View progress;

    public List<TermsOfServiceData> getList() { return list; }
    public void setList(List<TermsOfServiceData> list) { this.list = list; }
    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }
    public String getNation() { return nation; }
    public void setNation(String nation) { this.nation = nation; }
    public String getEmailVerifyToken() { return emailVerifyToken; }
    public void setEmailVerifyToken(String emailVerifyToken) { this.emailVerifyToken = emailVerifyToken; }
    public boolean isLink() { return link; }
    public void setLink(boolean link) { this.link = link; }
    public Function2 getListener() { return listener; }
    public void setListener(Function2 listener) { this.listener = listener; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.stove_auth_ui_email_register, container, false);
        root.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        // Close pops the screen like back does, but reports the close-all result instead of a
        // cancel.
        root.findViewById(R.id.close_button).setOnClickListener(v -> {
            popBackStack();
            if (listener != null) listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), Collections.emptyMap());
        });
        emailEditText = root.findViewById(R.id.email_edit_text);
        passwordEditText = root.findViewById(R.id.password_edit_text);
        confirmPasswordEditText = root.findViewById(R.id.confirm_password_edit_text);
        root.findViewById(R.id.register_button).setOnClickListener(v -> onRegisterClick());
        progress = root.findViewById(R.id.progress);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers whichever back action backHandler returns, so a subclass changes system-back
        // handling by overriding that hook.
        FragmentBackListenerKt.stoveBackPressed(this, backHandler());
    }

    protected kotlin.jvm.functions.Function0 backHandler() {
        return new RegisterBackPressHandler(this);
    }

    /** Registers when both passwords are entered and the same. */
    public void onRegisterClick() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Stops without feedback when the email or password is empty or the confirmation differs;
        // unlike the change-password screen, no field error is set.
        if (email.isEmpty() || password.isEmpty() || !password.equals(confirmPasswordEditText.getText().toString())) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        // Empty extras are left out of the map. For example, link false with birth set and nation
        // and token empty gives regist_flag "0" plus birth only.
        properties.put("regist_flag", link ? "1" : "0");
        if (!birth.isEmpty()) properties.put("birth", birth);
        if (!nation.isEmpty()) properties.put("nation", nation);
        if (!emailVerifyToken.isEmpty()) properties.put("email_verify_token", emailVerifyToken);
        // Progress is shown before the request and stays until updateProgressVisibility is called
        // again.
        updateProgressVisibility(View.VISIBLE, true);
        register(email, password, properties);
    }

    protected void register(String email, String password, Map<String, Object> properties) {
        // Sends the terms list the caller set. The handler is given the same email and password
        // that showCaptcha later takes.
        Email.register(attachedContext, email, password, list, properties, new RegisterResultHandler3(this, email, password));
    }

    public void showCaptcha(String email, String password) {
        CaptchaUI.load(this, Utils.INSTANCE.getRegisterCaptChaSiteKey(), new RegisterCallback(this, email, password));
    }

    /**
     * Records why a captcha is shown under captcha_context. The error code appears as both
     * captcha_reason and errorCode, and a JSONException leaves the shared constants unchanged.
     */
    public void setCaptchaEventParameter(Result result) {
        JSONObject params = new JSONObject();
        try {
            params.put("join_method", "SM");
            params.put("captcha_reason", result.getErrorCode());
            params.put("userinfo_reason", "signup");
            params.put("is_link", link ? "Y" : "N");
            params.put("type", "join");
            params.put("errorCode", result.getErrorCode());
            params.put("errorMessage", result.getErrorMessage());
            Constants.INSTANCE.getConstants().put("captcha_context", params);
        } catch (JSONException ignored) {
        }
    }

    public void resetEditText() {
        // Clears only the three fields; the terms list, extras and link flag keep their values.
        emailEditText.setText("");
        passwordEditText.setText("");
        confirmPasswordEditText.setText("");
    }

    public void updateProgressVisibility(int visibility, boolean save) {
        // progress is null before onCreateView, in which case the call does nothing.
        if (progress != null) progress.setVisibility(visibility);
    }

    public boolean isFragmentNotAdded() {
        return !isAdded() || isStateSaved();
    }

    public void popBackStack() {
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        // Popping after the state is saved would throw IllegalStateException, so in that case the
        // screen stays on the stack.
        if (!manager.isStateSaved()) manager.popBackStack();
    }

    @Override
    public void onBackPressed() {
        popBackStack();
        // Pops first and then reports a canceled result with an empty map, matching the close
        // button's order.
        if (listener != null) listener.invoke(Result.Companion.getCanceledResult(), Collections.emptyMap());
    }
}
