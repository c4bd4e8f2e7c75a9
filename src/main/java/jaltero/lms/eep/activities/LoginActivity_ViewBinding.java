/*
 * Connects LoginActivity to its layout. The constructor looks up each id in the source view, casts
 * it to the field's type and stores it in the activity. For six views it also installs a debounced
 * click listener that calls the activity's handler. Those clickable views are kept here as well,
 * so unbind can remove their listeners after it clears every activity field. The constructor runs
 * once per bind, and unbind can run only once after it.
 */
package jaltero.lms.eep.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;

/**
 * Binds the @BindView fields of LoginActivity and sends the @OnClick views to their methods.
 * ButterKnife.bind(activity) finds this class by name.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each of these six fields holds a view that was given a click listener. They are kept apart
   * from the activity's fields because unbind nulls those first, and the login button has no
   * activity field at all.
   */
  private View viewTvResetPassword;

  private View viewForgetPassBtn;

  private View viewBtnValidationCodeRequestAgain;

  private View viewTvCancel;

  private View viewSendPasswordBtn;

  private View viewBtnLoginEmail;

  /**
   * source is the view the ids are searched in; target receives both the found views and the
   * clicks.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has another view type.
    target.et_user_code = Utils.findRequiredViewAsType(source, R.id.et_user_code, "field 'et_user_code'", EncEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EncEditText.class);
    // One lookup serves both the field and the listener, and the description names both, so a
    // missing id reports the field and the method it was needed for.
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'tv_reset_password' and method 'onClick_tv_reset_password'");
    // castView checks the type apart from the lookup, so a view of the wrong class fails with its
    // id and field named rather than with a bare cast error.
    target.tv_reset_password = Utils.castView(view, R.id.tv_reset_password, "field 'tv_reset_password'", EncTextView.class);
    viewTvResetPassword = view;
    // The debounced listener ignores a click that arrives before an earlier debounced click has
    // been released by the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick_tv_reset_password takes no argument, while the forget-password and send-password
        // handlers below receive the clicked view, each call matching its method's signature.
        target.onClick_tv_reset_password();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pass_btn, "field 'forget_pass_btn' and method 'forget_password_click'");
    target.forget_pass_btn = Utils.castView(view, R.id.forget_pass_btn, "field 'forget_pass_btn'", EncTextView.class);
    viewForgetPassBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forget_password_click(v);
      }
    });
    // These fields have no click method, so a single typed lookup both finds and casts each one.
    target.et_user_code_forget_password = Utils.findRequiredViewAsType(source, R.id.et_user_code_forget_password, "field 'et_user_code_forget_password'", EncEditText.class);
    target.et_mail_forget_password = Utils.findRequiredViewAsType(source, R.id.et_mail_forget_password, "field 'et_mail_forget_password'", EncEditText.class);
    target.et_phone_forget_password = Utils.findRequiredViewAsType(source, R.id.et_phone_forget_password, "field 'et_phone_forget_password'", EncEditText.class);
    target.btn_forget_password_submit = Utils.findRequiredViewAsType(source, R.id.btn_forget_password_submit, "field 'btn_forget_password_submit'", EncButton.class);
    // login_logo must be an ImageView in the layout; the other fields need the app's Enc widgets
    // or a ViewGroup, and a subclass of the declared type also passes.
    target.login_logo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'login_logo'", ImageView.class);
    target.et_verification_code_two_factor_authentication = Utils.findRequiredViewAsType(source, R.id.et_verification_code_two_factor_authentication, "field 'et_verification_code_two_factor_authentication'", EncEditText.class);
    // The layout blocks are typed only as ViewGroup, so the layout may use any container class for
    // them.
    target.layout_login_two_factor_authentication = Utils.findRequiredViewAsType(source, R.id.layout_login_two_factor_authentication, "field 'layout_login_two_factor_authentication'", ViewGroup.class);
    target.layout_login_two_factor_authentication_request_again = Utils.findRequiredViewAsType(source, R.id.layout_login_two_factor_authentication_request_again, "field 'layout_login_two_factor_authentication_request_again'", ViewGroup.class);
    target.tv_verifiy_two_factor_authentication_alert = Utils.findRequiredViewAsType(source, R.id.tv_verifiy_two_factor_authentication_alert, "field 'tv_verifiy_two_factor_authentication_alert'", EncTextView.class);
    target.tv_validation_code_request_again_alert = Utils.findRequiredViewAsType(source, R.id.tv_validation_code_request_again_alert, "field 'tv_validation_code_request_again_alert'", EncTextView.class);
    target.btn_verifiy_two_factor_authentication = Utils.findRequiredViewAsType(source, R.id.btn_verifiy_two_factor_authentication, "field 'btn_verifiy_two_factor_authentication'", EncButton.class);
    // The resend-code button of the two-factor step, wired the same way as the reset-password
    // link: field, kept view and debounced click.
    view = Utils.findRequiredView(source, R.id.btn_validation_code_request_again, "field 'btn_validation_code_request_again' and method 'onClick_btn_validation_code_request_again'");
    target.btn_validation_code_request_again = Utils.castView(view, R.id.btn_validation_code_request_again, "field 'btn_validation_code_request_again'", EncButton.class);
    viewBtnValidationCodeRequestAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick_btn_validation_code_request_again();
      }
    });
    target.rl_login_content = Utils.findRequiredViewAsType(source, R.id.rl_login_content, "field 'rl_login_content'", ViewGroup.class);
    target.lyNormalLogin = Utils.findRequiredViewAsType(source, R.id.lyNormalLogin, "field 'lyNormalLogin'", ViewGroup.class);
    target.et_phone_text_forget_password = Utils.findRequiredViewAsType(source, R.id.et_phone_text_forget_password, "field 'et_phone_text_forget_password'", EncTextView.class);
    target.layout_foget_password = Utils.findRequiredViewAsType(source, R.id.layout_foget_password, "field 'layout_foget_password'", ViewGroup.class);
    target.tv_verifiy_remaining_time_two_factor_authentication = Utils.findRequiredViewAsType(source, R.id.tv_verifiy_remaining_time_two_factor_authentication, "field 'tv_verifiy_remaining_time_two_factor_authentication'", EncTextView.class);
    target.tv_verifiy_remaining_time_single_use_password = Utils.findRequiredViewAsType(source, R.id.tv_verifiy_remaining_time_single_use_password, "field 'tv_verifiy_remaining_time_single_use_password'", EncTextView.class);
    target.layout_login_single_use_password_validation = Utils.findRequiredViewAsType(source, R.id.layout_login_single_use_password_validation, "field 'layout_login_single_use_password_validation'", ViewGroup.class);
    target.btn_verifiy_single_use_password = Utils.findRequiredViewAsType(source, R.id.btn_verifiy_single_use_password, "field 'btn_verifiy_single_use_password'", EncButton.class);
    target.tv_forget_password_default_message = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_default_message, "field 'tv_forget_password_default_message'", EncTextView.class);
    target.et_single_use_password = Utils.findRequiredViewAsType(source, R.id.et_single_use_password, "field 'et_single_use_password'", EncEditText.class);
    // The id tv_cancel is bound to the field tvCancel, so the description strings use the field's
    // name rather than the id's.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClickBackButton'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", EncTextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The cancel text runs the activity's back-button handler, not the system back press.
        target.onClickBackButton();
      }
    });
    target.tv_sso_default_message = Utils.findRequiredViewAsType(source, R.id.tv_sso_default_message, "field 'tv_sso_default_message'", EncTextView.class);
    target.et_single_use_password_description = Utils.findRequiredViewAsType(source, R.id.et_single_use_password_description, "field 'et_single_use_password_description'", EncTextView.class);
    target.lyRequestPassword = Utils.findRequiredViewAsType(source, R.id.lyRequestPassword, "field 'lyRequestPassword'", ViewGroup.class);
    target.et_rp_user_code = Utils.findRequiredViewAsType(source, R.id.et_rp_user_code, "field 'et_rp_user_code'", EncEditText.class);
    target.et_rp_email = Utils.findRequiredViewAsType(source, R.id.et_rp_email, "field 'et_rp_email'", EncEditText.class);
    target.et_rp_phone = Utils.findRequiredViewAsType(source, R.id.et_rp_phone, "field 'et_rp_phone'", EncEditText.class);
    target.et_rp_phone_text = Utils.findRequiredViewAsType(source, R.id.et_rp_phone_text, "field 'et_rp_phone_text'", EncTextView.class);
    // sendPassword_btn is stored in the activity and also sends its clicks to requestPassword with
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.sendPassword_btn, "field 'sendPassword_btn' and method 'requestPassword'");
    target.sendPassword_btn = Utils.castView(view, R.id.sendPassword_btn, "field 'sendPassword_btn'", EncButton.class);
    viewSendPasswordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestPassword(v);
      }
    });
    // btn_loginEmail is bound only for its click: nothing is stored in the activity, and
    // viewBtnLoginEmail is the only handle to it.
    view = Utils.findRequiredView(source, R.id.btn_loginEmail, "method 'login_click'");
    viewBtnLoginEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login_click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the clearing below after this.target is
    // nulled.
    LoginActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the clearing makes any later unbind fail at the check above, even if a step
    // below throws.
    this.target = null;

    // Each field the constructor set is cleared, so after unbind the activity's bound fields no
    // longer hold the views.
    target.et_user_code = null;
    target.et_password = null;
    target.tv_reset_password = null;
    target.forget_pass_btn = null;
    target.et_user_code_forget_password = null;
    target.et_mail_forget_password = null;
    target.et_phone_forget_password = null;
    target.btn_forget_password_submit = null;
    target.login_logo = null;
    target.et_verification_code_two_factor_authentication = null;
    target.layout_login_two_factor_authentication = null;
    target.layout_login_two_factor_authentication_request_again = null;
    target.tv_verifiy_two_factor_authentication_alert = null;
    target.tv_validation_code_request_again_alert = null;
    target.btn_verifiy_two_factor_authentication = null;
    target.btn_validation_code_request_again = null;
    target.rl_login_content = null;
    target.lyNormalLogin = null;
    target.et_phone_text_forget_password = null;
    target.layout_foget_password = null;
    target.tv_verifiy_remaining_time_two_factor_authentication = null;
    target.tv_verifiy_remaining_time_single_use_password = null;
    target.layout_login_single_use_password_validation = null;
    target.btn_verifiy_single_use_password = null;
    target.tv_forget_password_default_message = null;
    target.et_single_use_password = null;
    target.tvCancel = null;
    target.tv_sso_default_message = null;
    target.et_single_use_password_description = null;
    target.lyRequestPassword = null;
    target.et_rp_user_code = null;
    target.et_rp_email = null;
    target.et_rp_phone = null;
    target.et_rp_phone_text = null;
    target.sendPassword_btn = null;

    // Each listener is removed before its handle is dropped, since the handle is the only way to
    // reach the view; afterwards clicks on these views no longer call into the activity.
    viewTvResetPassword.setOnClickListener(null);
    viewTvResetPassword = null;
    viewForgetPassBtn.setOnClickListener(null);
    viewForgetPassBtn = null;
    viewBtnValidationCodeRequestAgain.setOnClickListener(null);
    viewBtnValidationCodeRequestAgain = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewSendPasswordBtn.setOnClickListener(null);
    viewSendPasswordBtn = null;
    viewBtnLoginEmail.setOnClickListener(null);
    viewBtnLoginEmail = null;
  }
}
