/*
 * Finds the group user list's ListView, SearchView, count text, no-result panel and its text in
 * the layout, and stores them in the fragment's fields. unbind() nulls them and throws
 * IllegalStateException on a second call. No listeners are set here; the fragment attaches its own
 * scroll and query listeners.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;

public class GroupUserListFragment_ViewBinding implements Unbinder {
  private GroupUserListFragment target;

  public GroupUserListFragment_ViewBinding(GroupUserListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.userlist_view = Utils.findRequiredViewAsType(source, R.id.userlist_view, "field 'userlist_view'", ListView.class);
    target.sv_userlist_view = Utils.findRequiredViewAsType(source, R.id.sv_userlist_view, "field 'sv_userlist_view'", SearchView.class);
    target.tv_userCount = Utils.findRequiredViewAsType(source, R.id.tv_userCount, "field 'tv_userCount'", EncTextView.class);
    target.layout_group_user_no_found = Utils.findRequiredViewAsType(source, R.id.layout_group_user_no_found, "field 'layout_group_user_no_found'", LinearLayout.class);
    target.tv_userNoFound = Utils.findRequiredViewAsType(source, R.id.tv_userNoFound, "field 'tv_userNoFound'", EncTextView.class);
  }

  @Override
  public void unbind() {
    GroupUserListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userlist_view = null;
    target.sv_userlist_view = null;
    target.tv_userCount = null;
    target.layout_group_user_no_found = null;
    target.tv_userNoFound = null;
  }
}
