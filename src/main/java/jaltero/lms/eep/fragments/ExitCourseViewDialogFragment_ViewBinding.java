/*
 * Fills ExitCourseViewDialogFragment's five view fields from the inflated layout by id, and nulls
 * them again on unbind. Every lookup is required, so a missing id or a wrong view type fails at
 * bind time. The target reference also serves as the bound flag: unbind clears it, and a second
 * unbind throws IllegalStateException.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPTextView;

public class ExitCourseViewDialogFragment_ViewBinding implements Unbinder
{
  private ExitCourseViewDialogFragment target;

  public ExitCourseViewDialogFragment_ViewBinding(ExitCourseViewDialogFragment target, View source)
  {
    this.target = target;

    // The layout must contain each of these ids with the view type given.
    target.percentTextView = Utils.findRequiredViewAsType(source, R.id.percent_textView, "field 'percentTextView'", NPTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backToCourseButton = Utils.findRequiredViewAsType(source, R.id.back_to_course_button, "field 'backToCourseButton'", NPTextView.class);
    target.exitFromCourseButton = Utils.findRequiredViewAsType(source, R.id.exit_from_course_button, "field 'exitFromCourseButton'", NPTextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    ExitCourseViewDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind stops at the check above.
    this.target = null;

    target.percentTextView = null;
    target.progressBar = null;
    target.backToCourseButton = null;
    target.exitFromCourseButton = null;
    target.layoutContainer = null;
  }
}
