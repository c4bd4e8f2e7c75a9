/*
 * Finds the WebView, OK button and URL field of AddEmbedVideoDialogFragment by id and assigns them
 * to the fragment's fields, throwing if any is missing or has the wrong type. No click listeners
 * are attached here; the fragment wires its own in setUpViews. unbind nulls the three fields and
 * throws if called a second time.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;

public class AddEmbedVideoDialogFragment_ViewBinding implements Unbinder {
  private AddEmbedVideoDialogFragment target;

  public AddEmbedVideoDialogFragment_ViewBinding(AddEmbedVideoDialogFragment target, View source) {
    this.target = target;

    target.webViewEmbedVideo = Utils.findRequiredViewAsType(source, R.id.webView_embed_video, "field 'webViewEmbedVideo'", WebView.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'buttonOk'", Button.class);
    target.editTextEmbedVideoUrl = Utils.findRequiredViewAsType(source, R.id.editText_embed_video_url, "field 'editTextEmbedVideoUrl'", EditText.class);
  }

  @Override
  public void unbind() {
    AddEmbedVideoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewEmbedVideo = null;
    target.buttonOk = null;
    target.editTextEmbedVideoUrl = null;
  }
}
