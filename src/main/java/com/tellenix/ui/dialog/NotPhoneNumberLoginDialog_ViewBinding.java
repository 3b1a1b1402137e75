/*
 * Butter Knife binding for NotPhoneNumberLoginDialog: the constructor finds the login button, two
 * edit texts, two text input layouts and the toolbar in source by id, stores them in the dialog's
 * fields and wires the button to onLoginClick; unbind, called once, nulls them all and detaches
 * the button's listener.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class NotPhoneNumberLoginDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which refuses to run when it is already null.
   */
  private NotPhoneNumberLoginDialog target;

  /**
   * Only the button has a click listener, so only it is kept for unbind.
   */
  private View viewLoginBtn;

  @UiThread
  public NotPhoneNumberLoginDialog_ViewBinding(final NotPhoneNumberLoginDialog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id, rather than failing later on first click.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    // Debounced, so several taps in quick succession trigger onLoginClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // The edit texts get no listeners here; reading their input is left to the dialog.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", AppCompatEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", AppCompatEditText.class);
    // Both text input layouts must exist in the layout, or binding throws.
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.tilRegisterPwd = Utils.findRequiredViewAsType(source, R.id.til_register_pwd, "field 'tilRegisterPwd'", TextInputLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotPhoneNumberLoginDialog target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.tilPassword = null;
    target.tilRegisterPwd = null;
    target.toolbar = null;

    // Detached after the fields are nulled, using the copy kept in viewLoginBtn.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}
