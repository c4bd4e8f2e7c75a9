/*
 * Connects two LinearLayout rows of a GroupMoreBottomDialogFragment view to its fields and sends
 * clicks on either row to the fragment's single view_OnClick handler, which must tell the rows
 * apart by the View it receives. unbind() undoes this and may run only once.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class GroupMoreBottomDialogFragment_ViewBinding implements Unbinder {
  private GroupMoreBottomDialogFragment target;

  /**
   * Kept only so unbind() can detach the click listeners; the target's own fields are cleared
   * separately.
   */
  private View viewUserList;

  private View viewGroupDescription;

  public GroupMoreBottomDialogFragment_ViewBinding(final GroupMoreBottomDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method in the error raised when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.linearLay_userList, "field 'linearLayUserList' and method 'view_OnClick'");
    target.linearLayUserList = Utils.castView(view, R.id.linearLay_userList, "field 'linearLayUserList'", LinearLayout.class);
    viewUserList = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach view_OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.view_OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLay_groupDescription, "field 'linearLayGroupDescription' and method 'view_OnClick'");
    target.linearLayGroupDescription = Utils.castView(view, R.id.linearLay_groupDescription, "field 'linearLayGroupDescription'", LinearLayout.class);
    viewGroupDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.view_OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMoreBottomDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayUserList = null;
    target.linearLayGroupDescription = null;

    viewUserList.setOnClickListener(null);
    viewUserList = null;
    viewGroupDescription.setOnClickListener(null);
    viewGroupDescription = null;
  }
}
