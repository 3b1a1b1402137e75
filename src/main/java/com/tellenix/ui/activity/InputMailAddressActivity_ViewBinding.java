/*
 * Binds the mailing-address form (toolbar, name, number, country, street, submit) into
 * InputMailAddressActivity fields and hooks up two click handlers. Tapping the country field calls
 * the no-argument onClick, while the submit button calls onClick(View); the two are separate
 * overloads. Both click sources are kept in view fields so unbind can detach their listeners. A
 * second unbind throws IllegalStateException.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class InputMailAddressActivity_ViewBinding implements Unbinder {
  private InputMailAddressActivity target;

  private View viewIdEtAddressCountry;

  private View viewIdBtnSubmit;

  @UiThread
  public InputMailAddressActivity_ViewBinding(InputMailAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputMailAddressActivity_ViewBinding(final InputMailAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarInputMail = Utils.findRequiredViewAsType(source, R.id.id_toolbar_input_mail, "field 'mToolbarInputMail'", Toolbar.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.id_ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'mEtName'", EditText.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.id_et_number, "field 'mEtNumber'", EditText.class);
    // The view is cast to TextView, so the layout may use a TextView or any subclass of it at this
    // id.
    view = Utils.findRequiredView(source, R.id.id_et_address_country, "field 'mEtAddressCountry' and method 'onClick'");
    target.mEtAddressCountry = Utils.castView(view, R.id.id_et_address_country, "field 'mEtAddressCountry'", TextView.class);
    viewIdEtAddressCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload; the clicked view is not passed on.
        target.onClick();
      }
    });
    target.mEtAddressStreet = Utils.findRequiredViewAsType(source, R.id.id_et_address_street, "field 'mEtAddressStreet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.id_btn_submit, "field 'mBtnSubmit'", Button.class);
    viewIdBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the onClick(View) overload with the button, unlike the country handler above.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputMailAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so the check above catches any repeated unbind.
    this.target = null;

    target.mToolbarInputMail = null;
    target.mLlMain = null;
    target.mEtName = null;
    target.mEtNumber = null;
    target.mEtAddressCountry = null;
    target.mEtAddressStreet = null;
    target.mBtnSubmit = null;

    // Removing the listeners drops their reference to target, so no click reaches the activity
    // after unbind.
    viewIdEtAddressCountry.setOnClickListener(null);
    viewIdEtAddressCountry = null;
    viewIdBtnSubmit.setOnClickListener(null);
    viewIdBtnSubmit = null;
  }
}
