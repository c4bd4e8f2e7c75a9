/*
 * Connects ChangePasswordFragment's five view fields to views in the inflated layout by id, and
 * releases them again. The constructor looks up each view with findRequiredViewAsType, which fails
 * when a view is missing or has another type. unbind nulls the fields once and refuses a second
 * call.
 */
package jaltero.lms.eep.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;

public class ChangePasswordFragment_ViewBinding implements Unbinder
{
  /**
   * The fragment being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ChangePasswordFragment target;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source)
  {
    this.target = target;

    target.etChangePasswordCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_change_password_current_password, "field 'etChangePasswordCurrentPassword'", EncEditText.class);
    target.etChangePasswordNewPassword = Utils.findRequiredViewAsType(source, R.id.et_change_password_new_password, "field 'etChangePasswordNewPassword'", EncEditText.class);
    target.btnSavePassword = Utils.findRequiredViewAsType(source, R.id.btn_save_password, "field 'btnSavePassword'", EncButton.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", EncButton.class);
    target.tvPasswordRequirementsChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_password_requirements_change_password, "field 'tvPasswordRequirementsChangePassword'", EncTextView.class);
  }

  @Override
  public void unbind()
  {
    ChangePasswordFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etChangePasswordCurrentPassword = null;
    target.etChangePasswordNewPassword = null;
    target.btnSavePassword = null;
    target.btn_logout = null;
    target.tvPasswordRequirementsChangePassword = null;
  }
}
