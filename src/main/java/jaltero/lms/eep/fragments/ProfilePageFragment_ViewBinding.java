/*
 * Injects ProfilePageFragment's user image, name, company-and-code text and change-password row
 * into its fields, and sends clicks on that row to
 * onClick_linearLay_personal_info_change_password. The constructor looks up each view by id and
 * fails when a required view is missing or has the wrong type. unbind nulls those fields and
 * detaches the listener, and it may run only once.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;

public class ProfilePageFragment_ViewBinding implements Unbinder {
  private ProfilePageFragment target;

  /**
   * The same view as the change-password row field, kept here so unbind can detach its listener
   * after the fragment's field has been cleared.
   */
  private View changePasswordView;

  public ProfilePageFragment_ViewBinding(final ProfilePageFragment target, View source) {
    this.target = target;

    View view;
    target.imageView_personal_info_user_image = Utils.findRequiredViewAsType(source, R.id.imageView_personal_info_user_image, "field 'imageView_personal_info_user_image'", RoundedImageView.class);
    target.tvPersonalInfoUserName = Utils.findRequiredViewAsType(source, R.id.tv_personal_info_user_name, "field 'tvPersonalInfoUserName'", EncTextView.class);
    target.tvPersonalInfoCompanyAndUserCode = Utils.findRequiredViewAsType(source, R.id.tv_personal_info_company_and_user_code, "field 'tvPersonalInfoCompanyAndUserCode'", EncTextView.class);
    view = Utils.findRequiredView(source, R.id.linearLay_personal_info_change_password, "field 'linearLayPersonalInfoChangePassword' and method 'onClick_linearLay_personal_info_change_password'");
    target.linearLayPersonalInfoChangePassword = Utils.castView(view, R.id.linearLay_personal_info_change_password, "field 'linearLayPersonalInfoChangePassword'", LinearLayout.class);
    changePasswordView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeated taps, so a quick double tap
    // opens the change-password action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick_linearLay_personal_info_change_password();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePageFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_personal_info_user_image = null;
    target.tvPersonalInfoUserName = null;
    target.tvPersonalInfoCompanyAndUserCode = null;
    target.linearLayPersonalInfoChangePassword = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
