/*
 * Looks up the three text views of a notification row by id and assigns them to the holder's
 * fields, then clears those fields on unbind.
 */
package jaltero.lms.eep.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class PushNotificationListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PushNotificationListAdapter.MyViewHolder target;

    public PushNotificationListAdapter$MyViewHolder_ViewBinding(PushNotificationListAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the quoted field in the error.
        target.tvIsSeen = Utils.findRequiredViewAsType(source, R.id.tv_isSeen, "field 'tvIsSeen'", TextView.class);
        target.tvNotificationText = Utils.findRequiredViewAsType(source, R.id.tv_notificationText, "field 'tvNotificationText'", TextView.class);
        target.tvNotificationDate = Utils.findRequiredViewAsType(source, R.id.tv_notificationDate, "field 'tvNotificationDate'", TextView.class);
    }

    @Override
    public void unbind() {
        PushNotificationListAdapter.MyViewHolder target = this.target;
        // unbind may run only once; a second call throws, because the target was set to null by
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row views.
        target.tvIsSeen = null;
        target.tvNotificationText = null;
        target.tvNotificationDate = null;
    }
}
