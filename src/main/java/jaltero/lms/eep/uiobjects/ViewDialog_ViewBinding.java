/*
 * Binds ViewDialog's title, description and action button by id, each checked against its expected
 * type, into the dialog's package-private fields. unbind nulls those fields once and throws on a
 * second call.
 */
package jaltero.lms.eep.uiobjects;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class ViewDialog_ViewBinding implements Unbinder {
  private ViewDialog target;

  public ViewDialog_ViewBinding(ViewDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the string names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EncTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", EncTextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", EncButton.class);
  }

  @Override
  public void unbind() {
    ViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so a repeated unbind sees null and throws instead of
    // clearing twice.
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnAction = null;
  }
}
