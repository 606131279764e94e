/*
 * Finds the login layout's views under a source view, stores them in LoginActivity's fields, and
 * routes taps on the sign-in view to SignInCall. The one-argument constructor uses the window's
 * decor view as that source. unbind reverses both steps and may be called only once per binding.
 */
package com.pritelor.system.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View signInView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.wrapper_pwd = Utils.findRequiredViewAsType(source, R.id.passwordLayer, "field 'wrapper_pwd'", TextInputLayout.class);
    target.wrapper_email = Utils.findRequiredViewAsType(source, R.id.emailLayer, "field 'wrapper_email'", TextInputLayout.class);
    target.wrapper_security = Utils.findRequiredViewAsType(source, R.id.securityCodeLayer, "field 'wrapper_security'", TextInputLayout.class);
    target.parentLayer = Utils.findRequiredViewAsType(source, R.id.parentLayer, "field 'parentLayer'", CustomRelativeLayout.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.emailId, "field 'et_email'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.password, "field 'et_pwd'", EditText.class);
    target.et_security = Utils.findRequiredViewAsType(source, R.id.security_code, "field 'et_security'", EditText.class);
    target.copyrights = Utils.findRequiredViewAsType(source, R.id.copyrights, "field 'copyrights'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.signIn, "method 'SignInCall'");
    signInView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps starts one sign-in
    // request rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SignInCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind hit the IllegalStateException
    // above.
    this.target = null;

    target.wrapper_pwd = null;
    target.wrapper_email = null;
    target.wrapper_security = null;
    target.parentLayer = null;
    target.et_email = null;
    target.et_pwd = null;
    target.et_security = null;
    target.copyrights = null;

    // Removing the listener lets the view release the anonymous class, which holds the activity.
    signInView.setOnClickListener(null);
    signInView = null;
  }
}
