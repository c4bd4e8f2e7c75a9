/*
 * ButterKnife binding for NewPostFragment. The constructor looks up twelve views by id in the
 * inflated layout and assigns each to its field, and findRequiredViewAsType fails if an id is
 * missing or has the wrong type. unbind sets those twelve fields back to null; it is called from
 * the fragment's onDestroyView.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;

public class NewPostFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is how a second unbind is detected.
   */
  private NewPostFragment target;

  public NewPostFragment_ViewBinding(NewPostFragment target, View source) {
    this.target = target;

    target.newItemTxtBody = Utils.findRequiredViewAsType(source, R.id.new_item_txtBody, "field 'newItemTxtBody'", EditText.class);
    target.newItemActionPhoto = Utils.findRequiredViewAsType(source, R.id.new_item_action_photo, "field 'newItemActionPhoto'", EncButton.class);
    target.getPhotoFromGalery = Utils.findRequiredViewAsType(source, R.id.get_photo_from_galery, "field 'getPhotoFromGalery'", EncButton.class);
    target.addEmbedVideo = Utils.findRequiredViewAsType(source, R.id.add_embed_video, "field 'addEmbedVideo'", EncButton.class);
    target.sendPhoto = Utils.findRequiredViewAsType(source, R.id.send_photo, "field 'sendPhoto'", Button.class);
    target.newItemImageContainer = Utils.findRequiredViewAsType(source, R.id.new_item_image_container, "field 'newItemImageContainer'", LinearLayout.class);
    target.webViewEmbedVideo = Utils.findRequiredViewAsType(source, R.id.webView_embed_video, "field 'webViewEmbedVideo'", WebView.class);
    target.embedVideoDeleteButton = Utils.findRequiredViewAsType(source, R.id.embedVideoDeleteButton, "field 'embedVideoDeleteButton'", ImageView.class);
    target.layoutEmbedVideo = Utils.findRequiredViewAsType(source, R.id.layoutEmbedVideo, "field 'layoutEmbedVideo'", FrameLayout.class);
    target.lyTakePicContainer = Utils.findRequiredViewAsType(source, R.id.ly_take_pic_container, "field 'lyTakePicContainer'", LinearLayout.class);
    target.lyChosePicContainer = Utils.findRequiredViewAsType(source, R.id.ly_chose_pic_container, "field 'lyChosePicContainer'", LinearLayout.class);
    target.layoutAddEmbedVideo = Utils.findRequiredViewAsType(source, R.id.layoutAddEmbedVideo, "field 'layoutAddEmbedVideo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewPostFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newItemTxtBody = null;
    target.newItemActionPhoto = null;
    target.getPhotoFromGalery = null;
    target.addEmbedVideo = null;
    target.sendPhoto = null;
    target.newItemImageContainer = null;
    target.webViewEmbedVideo = null;
    target.embedVideoDeleteButton = null;
    target.layoutEmbedVideo = null;
    target.lyTakePicContainer = null;
    target.lyChosePicContainer = null;
    target.layoutAddEmbedVideo = null;
  }
}
