/*
 * Connects NewPostActivity's fourteen view fields to the views of an inflated layout, and later
 * releases them. The constructor looks up each id in source and assigns the result to the matching
 * field, checking that it has the expected class. unbind clears every field again, so the activity
 * no longer holds its views.
 */
package jaltero.lms.eep.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;

public class NewPostActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null to mark them cleared.
   */
  private NewPostActivity target;

  /**
   * Each lookup is required: a missing id or a view of another class makes findRequiredViewAsType
   * throw, and the "field '…'" string names the field in that error.
   */
  @UiThread
  public NewPostActivity_ViewBinding(NewPostActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.newItemTxtBody = Utils.findRequiredViewAsType(source, R.id.new_item_txtBody, "field 'newItemTxtBody'", EditText.class);
    target.lyEtContainer = Utils.findRequiredViewAsType(source, R.id.ly_et_container, "field 'lyEtContainer'", LinearLayout.class);
    target.newItemActionPhoto = Utils.findRequiredViewAsType(source, R.id.new_item_action_photo, "field 'newItemActionPhoto'", EncButton.class);
    target.lyTakePicContainer = Utils.findRequiredViewAsType(source, R.id.ly_take_pic_container, "field 'lyTakePicContainer'", LinearLayout.class);
    target.getPhotoFromGalery = Utils.findRequiredViewAsType(source, R.id.get_photo_from_galery, "field 'getPhotoFromGalery'", EncButton.class);
    target.lyChosePicContainer = Utils.findRequiredViewAsType(source, R.id.ly_chose_pic_container, "field 'lyChosePicContainer'", LinearLayout.class);
    target.addEmbedVideo = Utils.findRequiredViewAsType(source, R.id.add_embed_video, "field 'addEmbedVideo'", EncButton.class);
    target.newItemImageContainer = Utils.findRequiredViewAsType(source, R.id.new_item_image_container, "field 'newItemImageContainer'", LinearLayout.class);
    target.sendPhoto = Utils.findRequiredViewAsType(source, R.id.send_photo, "field 'sendPhoto'", Button.class);
    target.webViewEmbedVideo = Utils.findRequiredViewAsType(source, R.id.webView_embed_video, "field 'webViewEmbedVideo'", WebView.class);
    target.embedVideoDeleteButton = Utils.findRequiredViewAsType(source, R.id.embedVideoDeleteButton, "field 'embedVideoDeleteButton'", ImageView.class);
    target.layoutEmbedVideo = Utils.findRequiredViewAsType(source, R.id.layoutEmbedVideo, "field 'layoutEmbedVideo'", FrameLayout.class);
    target.layoutAddEmbedVideo = Utils.findRequiredViewAsType(source, R.id.layoutAddEmbedVideo, "field 'layoutAddEmbedVideo'", LinearLayout.class);
  }

  /**
   * The target is cleared before the fields are nulled, so a second call hits the null check and
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.newItemTxtBody = null;
    target.lyEtContainer = null;
    target.newItemActionPhoto = null;
    target.lyTakePicContainer = null;
    target.getPhotoFromGalery = null;
    target.lyChosePicContainer = null;
    target.addEmbedVideo = null;
    target.newItemImageContainer = null;
    target.sendPhoto = null;
    target.webViewEmbedVideo = null;
    target.embedVideoDeleteButton = null;
    target.layoutEmbedVideo = null;
    target.layoutAddEmbedVideo = null;
  }
}
