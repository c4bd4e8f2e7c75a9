/*
 * Connects the three action rows of ActivityDetailBottomDialogFragment's layout to that fragment's
 * fields and sends their clicks to its view_OnClick method. The constructor finds each row by id,
 * casts it to LinearLayout, stores it both on the target and in a private field, and attaches a
 * debouncing click listener. unbind undoes this by clearing the target's fields and detaching the
 * listeners. The target is held only until unbind, which may run once per instance.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class ActivityDetailBottomDialogFragment_ViewBinding implements Unbinder {
  private ActivityDetailBottomDialogFragment target;

  private View viewActivityDescription;

  private View viewActivitySendCancelRequest;

  private View viewActivityRegisterDelete;

  public ActivityDetailBottomDialogFragment_ViewBinding(final ActivityDetailBottomDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, so the layout must contain all three rows;
    // the text names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.linearLay_activityDescription, "field 'linearLayActivityDescription' and method 'view_OnClick'");
    target.linearLayActivityDescription = Utils.castView(view, R.id.linearLay_activityDescription, "field 'linearLayActivityDescription'", LinearLayout.class);
    // Kept here as well because unbind nulls the target's field before it detaches the listener.
    viewActivityDescription = view;
    // ButterKnife's debouncing listener ignores clicks until a runnable it posts to the main
    // thread re-enables them, so a rapid second tap does not call view_OnClick again.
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
    ActivityDetailBottomDialogFragment target = this.target;
    // The first call sets target to null, so any later call throws instead of clearing
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayActivityDescription = null;
    target.linearLayActivitySendCancelRequest = null;
    target.linearLayActivityRegisterDelete = null;

    // Detaching the listeners drops their captured reference to the fragment.
    viewActivityDescription.setOnClickListener(null);
    viewActivityDescription = null;
    viewActivitySendCancelRequest.setOnClickListener(null);
    viewActivitySendCancelRequest = null;
    viewActivityRegisterDelete.setOnClickListener(null);
    viewActivityRegisterDelete = null;
  }
}
