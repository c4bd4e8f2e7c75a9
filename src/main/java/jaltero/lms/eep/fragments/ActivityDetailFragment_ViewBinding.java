/*
 * Binds the views of ActivityDetailFragment's layout to that fragment's fields and wires three
 * click handlers: the more-item row to tv_more_item_onClick, the certificate image to
 * openCerfiticate and the arrow image to imageView_arrow_OnClick. Most views are required, and the
 * constructor throws if one is missing or has the wrong type. The arrow image and the more-info
 * layout are looked up optionally, so a layout without them still binds and leaves those fields
 * null. unbind nulls every field, detaches the listeners and may run only once per instance.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;

public class ActivityDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; non-null means the bindings are live.
   */
  private ActivityDetailFragment target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after nulling the
   * target's fields.
   */
  private View viewMoreItem;

  private View viewCertificate;

  private View viewArrow;

  public ActivityDetailFragment_ViewBinding(final ActivityDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and type-checks the view; a missing id or wrong type
    // throws with the text naming the field.
    target.loading_header_progress_xml = Utils.findRequiredViewAsType(source, R.id.loading_header_progress_xml, "field 'loading_header_progress_xml'", ProgressBar.class);
    target.relativeLay_fragment_acitivity_detail_header = Utils.findRequiredViewAsType(source, R.id.relativeLay_fragment_acitivity_detail_header, "field 'relativeLay_fragment_acitivity_detail_header'", ViewGroup.class);
    // This view is looked up once and serves both a field and a click handler, which is why the
    // message names both.
    view = Utils.findRequiredView(source, R.id.linearLay_more_item, "field 'linearLay_more_item' and method 'tv_more_item_onClick'");
    // Cast to ViewGroup, so any ViewGroup subclass in the layout satisfies this field.
    target.linearLay_more_item = Utils.castView(view, R.id.linearLay_more_item, "field 'linearLay_more_item'", ViewGroup.class);
    viewMoreItem = view;
    // doClick ignores the clicked view and calls a handler that takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_more_item_onClick();
      }
    });
    // Must be the project's EncTextView type in the layout, not a plain TextView.
    target.tvCategories = Utils.findRequiredViewAsType(source, R.id.tvCategories, "field 'tvCategories'", EncTextView.class);
    target.tv_activity_start_date = Utils.findRequiredViewAsType(source, R.id.tv_activity_start_date, "field 'tv_activity_start_date'", TextView.class);
    target.tv_activity_end_date = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_date, "field 'tv_activity_end_date'", TextView.class);
    target.tv_activity_TimePassed = Utils.findRequiredViewAsType(source, R.id.tv_activity_TimePassed, "field 'tv_activity_TimePassed'", TextView.class);
    target.tv_activity_catagories = Utils.findRequiredViewAsType(source, R.id.tv_activity_catagories, "field 'tv_activity_catagories'", TextView.class);
    target.imageView_activityImage = Utils.findRequiredViewAsType(source, R.id.imageView_activityImage, "field 'imageView_activityImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView_Certificate, "field 'imageView_Certificate' and method 'openCerfiticate'");
    target.imageView_Certificate = Utils.castView(view, R.id.imageView_Certificate, "field 'imageView_Certificate'", ImageView.class);
    viewCertificate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCerfiticate();
      }
    });
    // Unlike the lookups above, a missing arrow image is tolerated: findViewById returns null, and
    // viewArrow and the click listener are set only when the view exists.
    view = source.findViewById(R.id.imageView_arrow);
    target.imageView_arrow = Utils.castView(view, R.id.imageView_arrow, "field 'imageView_arrow'", ImageView.class);
    if (view != null) {
      viewArrow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.imageView_arrow_OnClick();
        }
      });
    }
    target.tv_activity_SuccessStatus = Utils.findRequiredViewAsType(source, R.id.tv_activity_SuccessStatus, "field 'tv_activity_SuccessStatus'", TextView.class);
    target.tv_more_item = Utils.findRequiredViewAsType(source, R.id.tv_more_item, "field 'tv_more_item'", TextView.class);
    target.tv_activity_score = Utils.findRequiredViewAsType(source, R.id.tv_activity_score, "field 'tv_activity_score'", TextView.class);
    target.tv_activity_status = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'tv_activity_status'", TextView.class);
    target.tv_activity_TopDate = Utils.findRequiredViewAsType(source, R.id.tv_activity_TopDate, "field 'tv_activity_TopDate'", TextView.class);
    target.tv_activity_BottomDate = Utils.findRequiredViewAsType(source, R.id.tv_activity_BottomDate, "field 'tv_activity_BottomDate'", TextView.class);
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tvActivityTitle, "field 'tvActivityTitle'", TextView.class);
    target.tv_activity_certificatePlus = Utils.findRequiredViewAsType(source, R.id.tv_activity_certificatePlus, "field 'tv_activity_certificatePlus'", TextView.class);
    target.linearLay_Certificate = Utils.findRequiredViewAsType(source, R.id.linearLay_Certificate, "field 'linearLay_Certificate'", LinearLayout.class);
    // Optional lookup: the field stays null when the layout lacks this id, so code using
    // linearLay_activityMoreInfo has to allow for null.
    target.linearLay_activityMoreInfo = Utils.findOptionalViewAsType(source, R.id.linearLay_activityMoreInfo, "field 'linearLay_activityMoreInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityDetailFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_header_progress_xml = null;
    target.relativeLay_fragment_acitivity_detail_header = null;
    target.linearLay_more_item = null;
    target.tvCategories = null;
    target.tv_activity_start_date = null;
    target.tv_activity_end_date = null;
    target.tv_activity_TimePassed = null;
    target.tv_activity_catagories = null;
    target.imageView_activityImage = null;
    target.imageView_Certificate = null;
    target.imageView_arrow = null;
    target.tv_activity_SuccessStatus = null;
    target.tv_more_item = null;
    target.tv_activity_score = null;
    target.tv_activity_status = null;
    target.tv_activity_TopDate = null;
    target.tv_activity_BottomDate = null;
    target.tvActivityTitle = null;
    target.tv_activity_certificatePlus = null;
    target.linearLay_Certificate = null;
    target.linearLay_activityMoreInfo = null;

    // The more-item and certificate views are always set by the constructor and need no null
    // check; the arrow view may be absent, hence the guard below.
    viewMoreItem.setOnClickListener(null);
    viewMoreItem = null;
    viewCertificate.setOnClickListener(null);
    viewCertificate = null;
    if (viewArrow != null) {
      viewArrow.setOnClickListener(null);
      viewArrow = null;
    }
  }
}
