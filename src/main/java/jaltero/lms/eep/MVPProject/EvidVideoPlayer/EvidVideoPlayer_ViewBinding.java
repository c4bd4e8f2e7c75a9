/*
 * Binds the layout's VideoView to the activity's evidVideoPlayer field and fails if that view is
 * absent or of another type. unbind clears the field and may run only once; a second call throws
 * IllegalStateException.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class EvidVideoPlayer_ViewBinding implements Unbinder {
  private EvidVideoPlayer target;

  public EvidVideoPlayer_ViewBinding(EvidVideoPlayer target, View source) {
    this.target = target;

    target.evidVideoPlayer = Utils.findRequiredViewAsType(source, R.id.evidVideoPlayer, "field 'evidVideoPlayer'", VideoView.class);
  }

  @Override
  public void unbind() {
    EvidVideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evidVideoPlayer = null;
  }
}
