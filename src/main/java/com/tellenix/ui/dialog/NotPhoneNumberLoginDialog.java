/*
 * Full-screen dialog where the user logs in with a username and password instead of a phone
 * number. The host activity must implement LoginPerformer. onAttach checks this and keeps the
 * activity. The login button trims both fields, shows a toast when one is empty, and otherwise
 * hands the pair to loginPerformer.login. Views are bound through ButterKnife in onCreateView and
 * unbound in onDestroyView. onViewCreated wires the toolbar back arrow to hide the keyboard and
 * dismiss. It also shows the password visibility toggle only while the password field has focus.
 */
package com.tellenix.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.func.login.LoginPerformer;
import com.tellenix.util.StringUtils;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

public class NotPhoneNumberLoginDialog extends BaseDialogFragment {
    /**
     * Tag that show(FragmentActivity) passes to the fragment manager.
     */
    public static final String TAG = "NotPhoneNumberLoginDialog";
    /**
     * Host activity captured in onAttach, which runs before the view exists and so before any
     * click can reach onLoginClick.
     */
    private LoginPerformer loginPerformer;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.et_user_name)
    AppCompatEditText mEtUserName;
    @BindView(R.id.et_password)
    AppCompatEditText mEtPassword;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.til_register_pwd)
    TextInputLayout tilRegisterPwd;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    Unbinder unbinder;

    /**
     * Uses the username field's window token, which belongs to this dialog's window, so the
     * keyboard opened for any field of the dialog is hidden.
     */
    private void closeSoftKeyBroad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtUserName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
    }

    /**
     * The arguments bundle is empty because this dialog reads no arguments.
     */
    public static NotPhoneNumberLoginDialog newInstance() {

        Bundle args = new Bundle();

        NotPhoneNumberLoginDialog fragment = new NotPhoneNumberLoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With enable true, the layout shows its eye toggle and the left icon is cleared, since
     * resource 0 means no drawable. With false, the toggle is hidden and the blue password icon is
     * drawn on the left instead.
     */
    private void setPasswordToggleButtonEnable(boolean enable) {
        tilPassword.setPasswordVisibilityToggleEnabled(enable);
        mEtPassword.setCompoundDrawablesWithIntrinsicBounds(enable ? 0 :R.drawable.ic_password_blue,0,0,0);
    }

    /**
     * Both getters trim, so input made only of spaces counts as empty in onLoginClick.
     */
    public String getInputPassword() {
        return mEtPassword.getText().toString().trim();
    }
    public String getInputUserName() {
        return mEtUserName.getText().toString().trim();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a wrong host is reported at once instead of at the first login
        // click.
        if (!(getActivity() instanceof LoginPerformer)) {
            throw new RuntimeException("activity must implements " + LoginPerformer.class.getName());
        }
        this.loginPerformer = (LoginPerformer) getActivity();

    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog receives its content, so this runs
        // before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, so only the layout's own drawing is visible around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        View view = inflater.inflate(R.layout.dialog_not_phone_number_login, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.login_btn)
    public void onLoginClick() {
        String username = getInputUserName();
        String password = getInputPassword();
        // The username is checked first, so with both fields empty only the username toast
        // ("username cannot be empty") appears.
        if (StringUtils.isEmpty(username)) {
            ToastUtil2.show("用户名不能为空", 0);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil2.show("密码不能为空", 0);
        } else {
            // Reached only when both trimmed values are non-empty.
            loginPerformer.login(username, password);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.fullScreen();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the keyboard before dismissing, so it does not stay open over the screen beneath.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyBroad();
                dismiss();
            }
        });
        // When focus leaves the password field, the toggle is hidden again and the blue icon
        // returns.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPasswordToggleButtonEnable(hasFocus);
            }
        });
    }

    public void show(FragmentActivity fragmentActivity) {
        // The dialog is added under TAG in the activity's support fragment manager.
        this.show(fragmentActivity.getSupportFragmentManager(), TAG);
    }
}
