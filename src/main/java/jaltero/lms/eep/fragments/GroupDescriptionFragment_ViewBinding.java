/*
 * Binds GroupDescriptionFragment's single text view by id and nulls it on unbind. The lookup fails
 * if the layout lacks tv_group_description as a view of the expected type, and a second unbind
 * throws IllegalStateException.
 */
package jaltero.lms.eep.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;

public class GroupDescriptionFragment_ViewBinding implements Unbinder {
  private GroupDescriptionFragment target;

  public GroupDescriptionFragment_ViewBinding(GroupDescriptionFragment target, View source) {
    this.target = target;
    target.tv_groupDescription = Utils.findRequiredViewAsType(source, R.id.tv_group_description, "field 'tv_groupDescription'", EncTextView.class);

  }

  @Override
  public void unbind() {
    GroupDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tv_groupDescription = null;


  }
}
