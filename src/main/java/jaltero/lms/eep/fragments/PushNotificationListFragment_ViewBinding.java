/*
 * A ButterKnife Unbinder, which ButterKnife.bind in the fragment creates, that injects the
 * notification list, filter button, swipe container and empty label into
 * PushNotificationListFragment. It also sends filter button clicks to onClick_btn_filter. Each
 * view is required, so binding fails when an id is missing from the layout.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class PushNotificationListFragment_ViewBinding implements Unbinder {
  private PushNotificationListFragment target;

  /**
   * The same view as the btn_filter field, kept here so unbind can detach its listener after the
   * fragment's field has been cleared.
   */
  private View filterButtonView;

  public PushNotificationListFragment_ViewBinding(
      final PushNotificationListFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rv_notifications, "field 'rvNotifications'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btn_filter' and method 'onClick_btn_filter'");
    target.btn_filter = Utils.castView(view, R.id.btn_filter, "field 'btn_filter'", Button.class);
    filterButtonView = view;
    // Debounced, so a quick double tap toggles the filter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick_btn_filter();
      }
    });
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.tvEmptyNotificationList = Utils.findRequiredViewAsType(source, R.id.tv_empty_notification_list, "field 'tvEmptyNotificationList'", TextView.class);
  }

  @Override
  public void unbind() {
    PushNotificationListFragment target = this.target;
    // The fragment calls unbind once in each onDestroyView; a second call on the same binding
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotifications = null;
    target.btn_filter = null;
    target.swipeContainer = null;
    target.tvEmptyNotificationList = null;

    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
  }
}
