/*
 * Binds ActivityDetailPopOver's three action rows. The constructor looks up each required row in
 * source, casts it to LinearLayout into the target's field, keeps the view and attaches a click
 * listener that calls target.view_OnClick. unbind reverses all of this for one binding.
 */
package jaltero.lms.eep.uiobjects;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class ActivityDetailPopOver_ViewBinding implements Unbinder {
  private ActivityDetailPopOver target;

  /**
   * These views are kept so that unbind can detach their listeners after the target's fields have
   * been cleared.
   */
  private View viewActivityDescription;

  private View viewActivitySendCancelRequest;

  private View viewActivityRegisterDelete;

  public ActivityDetailPopOver_ViewBinding(final ActivityDetailPopOver target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.linearLay_activityDescription, "field 'linearLayActivityDescription' and method 'view_OnClick'");
    target.linearLayActivityDescription = Utils.castView(view, R.id.linearLay_activityDescription, "field 'linearLayActivityDescription'", LinearLayout.class);
    viewActivityDescription = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not fire two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.view_OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLay_activitySendCancelRequest, "field 'linearLayActivitySendCancelRequest' and method 'view_OnClick'");
    target.linearLayActivitySendCancelRequest = Utils.castView(view, R.id.linearLay_activitySendCancelRequest, "field 'linearLayActivitySendCancelRequest'", LinearLayout.class);
    viewActivitySendCancelRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.view_OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLay_activityRegisterDelete, "field 'linearLayActivityRegisterDelete' and method 'view_OnClick'");
    target.linearLayActivityRegisterDelete = Utils.castView(view, R.id.linearLay_activityRegisterDelete, "field 'linearLayActivityRegisterDelete'", LinearLayout.class);
    viewActivityRegisterDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.view_OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityDetailPopOver target = this.target;
    // Clearing target first makes unbind usable once; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayActivityDescription = null;
    target.linearLayActivitySendCancelRequest = null;
    target.linearLayActivityRegisterDelete = null;

    viewActivityDescription.setOnClickListener(null);
    viewActivityDescription = null;
    viewActivitySendCancelRequest.setOnClickListener(null);
    viewActivitySendCancelRequest = null;
    viewActivityRegisterDelete.setOnClickListener(null);
    viewActivityRegisterDelete = null;
  }
}
