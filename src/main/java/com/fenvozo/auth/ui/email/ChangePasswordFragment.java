/*
 * Runs the change-password form. Clicking change reads the three password fields and checks them;
 * if they pass, it shows progress and hands the current and new password to Email.changePassword
 * with a ChangePasswordResultHandler. That handler and the alert and captcha handlers call back
 * into the public methods here to show alerts, open a captcha, record the captcha context, toggle
 * progress and pop the screen. The context captured in onAttach backs the network call, logging
 * and keyboard work, so those need the fragment attached. Back, from the button or the registered
 * back action, pops the screen and reports a canceled result with an empty map.
 */
package com.fenvozo.auth.ui.email;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvozo.auth.ui.ChangePasswordBackAction;
import com.fenvozo.auth.ui.ChangePasswordResultHandler;
import com.fenvozo.auth.ui.ChangePasswordResultHandler3;
import com.fenvozo.auth.ui.ChangePasswordSessionCallback;
import com.fenvozo.auth.ui.FragmentBackListener;
import com.fenvozo.auth.ui.FragmentBackListenerKt;
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.RemoveSessionsHandler;
import com.fenvozo.auth.ui.Utils;
import com.fenvozo.auth.ui.alert.AlertFragment;
import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The change-password screen (EmailUI.changePassword, from manage account), written from the
 * handlers that drive it: the current and the new password go to Email.changePassword
 * (ChangePasswordResultHandler); a captcha, when asked for, comes back to
 * ChangePasswordResultHandler3; once changed, the user is offered to sign out the other sessions
 * (ChangePasswordSessionCallback, retried through RemoveSessionsHandler). Back reports a cancel.
 */
public final class ChangePasswordFragment extends Fragment implements FragmentBackListener {
    /** The screen's fields and the two error flags the handlers set. */
    public static final class Binding {
        public EditText currentPasswordEditText;
        public EditText newPasswordEditText;
        public EditText confirmPasswordEditText;
        /**
         * Starts true so a fresh form shows no mismatch, while the incorrect-current flag starts
         * false.
         */
        private boolean equalNewPassword = true;
        private boolean incorrectCurrentPassword;

        public boolean getEqualNewPassword() { return equalNewPassword; }
        public void setEqualNewPassword(boolean equal) {
            equalNewPassword = equal;
            // Only a mismatch touches the confirm field's error; setting the flag to true leaves
            // whatever error that field already shows.
            if (!equal) confirmPasswordEditText.setError("");
        }
        public boolean getIncorrectCurrentPassword() { return incorrectCurrentPassword; }
        public void setIncorrectCurrentPassword(boolean incorrect) {
            incorrectCurrentPassword = incorrect;
            // Marks the current-password field only when the flag is raised; lowering the flag
            // leaves the field as it is.
            if (incorrect) currentPasswordEditText.setError("");
        }
    }

    public final String logTag = "ChangePasswordFragment";
    /**
     * Set in onAttach and used without a null check, so submitChangePassword, logEvent and
     * hideKeyboard expect the fragment to be attached.
     */
    public Context attachedContext;
    public Binding binding;
    private String email;
    /**
     * Receives the final result and a map; onBackPressed sends a canceled result with an empty
     * map.
     */
    private Function2 listener;
    private View progress;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public Function2 getListener() { return listener; }
    public void setListener(Function2 listener) { this.listener = listener; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.stove_auth_ui_email_change_password, container, false);
        root.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        binding = new Binding();
        binding.currentPasswordEditText = root.findViewById(R.id.current_password_edit_text);
        binding.newPasswordEditText = root.findViewById(R.id.new_password_edit_text);
        binding.confirmPasswordEditText = root.findViewById(R.id.confirm_password_edit_text);
        root.findViewById(R.id.change_password_button).setOnClickListener(this::submitChangePassword);
        progress = root.findViewById(R.id.progress);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the back action once the view exists, so a system back for this fragment is
        // routed to ChangePasswordBackAction.
        FragmentBackListenerKt.stoveBackPressed(this, new ChangePasswordBackAction(this));
        logEvent("view.settings.account.reset.pw");
    }

    /** Changes the password when the new one is entered twice the same. */
    public void submitChangePassword(View view) {
        String current = binding.currentPasswordEditText.getText().toString();
        // The confirm field, not the new-password field, supplies the password that is sent. The
        // two are compared next, so a differing pair never reaches the request.
        String changed = binding.confirmPasswordEditText.getText().toString();
        // Clears the incorrect-current flag before each attempt and recomputes the equality flag.
        // For example, new "abc1" with confirm "abc2" sets equality false, flags the confirm field
        // and stops at the check below.
        binding.setIncorrectCurrentPassword(false);
        binding.setEqualNewPassword(changed.equals(binding.newPasswordEditText.getText().toString()));
        // An empty current or confirm field, or a mismatch, returns before progress is shown, so
        // no request is sent.
        if (current.isEmpty() || changed.isEmpty() || !binding.getEqualNewPassword()) {
            return;
        }
        setProgressVisibility(View.VISIBLE);
        // Progress is shown first and stays until something calls setProgressVisibility again; the
        // clicked view is passed on to the result handler.
        Email.changePassword(attachedContext, current, changed, null, new ChangePasswordResultHandler(this, view));
    }

    public void showPasswordChanged() {
        alert("stove_auth_ui_email_change_password_success", new ChangePasswordSessionCallback(this));
    }

    public void showRetryRemoveAllSession() {
        alert("stove_auth_ui_email_remove_all_session_retry", new RemoveSessionsHandler(this));
    }

    /**
     * requireContext and requireActivity throw if the fragment is detached. The message, confirm
     * and cancel texts are looked up by key, and the listener goes to the alert shown under the
     * tag alertFragment.
     */
    private void alert(String messageKey, Function1 listener) {
        Context context = requireContext();
        AlertFragment.Companion.getAlertFragment(null, Utils.INSTANCE.getString(context, messageKey),
                Utils.INSTANCE.getString(context, "stove_auth_ui_confirm"), Utils.INSTANCE.getString(context, "stove_auth_ui_cancel"),
                null, listener).show(requireActivity().getSupportFragmentManager(), "alertFragment");
    }

    public void showCaptcha() {
        CaptchaUI.load(this, Utils.INSTANCE.getRegisterCaptChaSiteKey(), new ChangePasswordResultHandler3(this));
    }

    /**
     * Stores the failing result's code and message under captcha_context in the shared constants.
     * The code goes in twice, as captcha_reason and as errorCode, and a JSONException skips the
     * store entirely.
     */
    public void setCaptchaEventParameter(Result result) {
        JSONObject params = new JSONObject();
        try {
            params.put("captcha_reason", result.getErrorCode());
            params.put("userinfo_reason", "change_password");
            params.put("type", "change_password");
            params.put("errorCode", result.getErrorCode());
            params.put("errorMessage", result.getErrorMessage());
            Constants.INSTANCE.getConstants().put("captcha_context", params);
        } catch (JSONException ignored) {
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) attachedContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void logEvent(String event) {
        Log.add(attachedContext, new LogEvent(event, null, null, null, null, null, false), null);
    }

    public void setProgressVisibility(int visibility) {
        // progress stays null until onCreateView runs, so calls made before then do nothing.
        if (progress != null) progress.setVisibility(visibility);
    }

    public boolean isFragmentNotAdded() {
        // True when the fragment is detached or its state has been saved; callers can use this to
        // skip UI work at those points.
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
        // Pops first and then reports the cancel, so the listener runs after this screen's removal
        // has been requested.
        popBackStack();
        if (listener != null) listener.invoke(Result.Companion.getCanceledResult(), Collections.emptyMap());
    }
}
