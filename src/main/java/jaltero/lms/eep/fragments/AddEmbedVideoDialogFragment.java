/*
 * A dialog for attaching a video to a post. The user types a video URL; once the text has stopped
 * changing for one second, the dialog asks WebApi for that URL's embed code and previews it in a
 * WebView. When opened with an existing embed code, setUpViews rewrites it so the iframe fills a
 * 16:9 box, shows it and prefills the URL. embedCode and videoUrl are shared by the text watcher,
 * the fetch callback and the OK button, which returns both in an Intent either to the target
 * fragment or to NewPostActivity. OK stays disabled while a fetch is pending, and onDestroyView
 * cancels any pending timer before unbinding the views.
 */
package jaltero.lms.eep.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.NewPostActivity;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.EmbedCode;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.StringTokenizer;

public class AddEmbedVideoDialogFragment extends DialogFragment {


    Unbinder unbinder;

    WebView webViewEmbedVideo;
    Button buttonOk;
    EditText editTextEmbedVideoUrl;

    /**
     * Overwritten from the arguments in onCreate and by a successful fetch, and reset when the URL
     * field is emptied.
     */
    private String embedCode = "";
    private String videoUrl = "";
    /**
     * Debounce timer: each qualifying keystroke cancels the previous timer before starting a new
     * one, so at most one is pending.
     */
    private CountDownTimer countDownTimer;

    /**
     * A null or empty embedCode opens the dialog with no preview and an empty URL field.
     */
    public static AddEmbedVideoDialogFragment newInstance(String embedCode, String videoUrl) {
        AddEmbedVideoDialogFragment frag = new AddEmbedVideoDialogFragment();
        Bundle args = new Bundle();
        args.putString("EmbedCode", embedCode);
        args.putString("videoUrl", videoUrl);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A timer left running past unbind would call fetchEmbedCode, which reads the EditText
        // that unbind has just nulled.
        if (countDownTimer != null)
            countDownTimer.cancel();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog d = getDialog();
        d.setTitle(R.string.add_embed_video);
        // Done in onStart because the dialog and its window exist by then.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onCreate(Bundle SavedInstance) {
        super.onCreate(SavedInstance);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);

        // getString returns null for a key the bundle lacks, which replaces the empty-string
        // defaults.
        Bundle args = getArguments();
        embedCode = args.getString("EmbedCode");
        videoUrl = args.getString("videoUrl");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_embed_video_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        setUpViews();

        return view;
    }

    private void setUpViews() {

        // Enabled before any loadData call, so it applies both to the initial preview and to
        // previews loaded after a fetch.
        webViewEmbedVideo.getSettings().setJavaScriptEnabled(true);

        if (embedCode != null && !embedCode.isEmpty()) {

            String unFormattedEmbedCode = embedCode;
            webViewEmbedVideo.setVisibility(View.VISIBLE);

            // Splits on whitespace and deletes every token starting with width= or height= from
            // the whole string. For example, <iframe width="560" height="315" src=...> becomes
            // <iframe   src=...>, which drops the fixed size.
            StringTokenizer st = new StringTokenizer(unFormattedEmbedCode);

            while (st.hasMoreTokens()) {
                String firstKeyword = st.nextToken();
                if (firstKeyword.startsWith("width=") || firstKeyword.startsWith("height=")) {
                    unFormattedEmbedCode = unFormattedEmbedCode.replace(firstKeyword, "");
                }
            }

            // Placed on the iframe so it fills its positioned wrapper from the top-left corner.
            String widthAndHeight1 = "width:100%;height:100%;position:absolute;top:0px;left:0px;";
            String iframe = "<iframe";
            String iframeCode = iframe;
            String relacedIframCode = iframeCode + " style=\"" + widthAndHeight1 + "\"";

            String widthAndHeight2 = "margin: 0; padding:0; ";
            // Padding is measured as a share of the width, so a 640px-wide box gets 640 × 0.562493
            // ≈ 360px of height.
            String widthAndHeight3 = "left: 0; width: 100%; height: 0; position: absolute; padding-bottom: 56.2493%;"; // 16:9
            String divCode = "<div style=\"" + widthAndHeight2 + widthAndHeight3 + "\">";


            // Every "<iframe" occurrence gets the style attribute inserted straight after the tag
            // name.
            unFormattedEmbedCode = unFormattedEmbedCode.replace(iframe, relacedIframCode);

            // The wrapper div is positioned, so the iframe's absolute positioning is measured
            // against this padded box.
            unFormattedEmbedCode = divCode + unFormattedEmbedCode + "</div>";
            webViewEmbedVideo.loadData(unFormattedEmbedCode, "text/html; charset=utf-8", "UTF-8");

            // Set before the text watcher is added below, so prefilling the URL does not start a
            // fetch.
            editTextEmbedVideoUrl.setText(videoUrl);
        }

        editTextEmbedVideoUrl.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than 2 characters disables OK and restarts the one-second timer. An empty
                // field hides the preview and clears both values. With 1 or 2 characters the
                // preview is hidden but the earlier values are kept. Example: typing "abc" and
                // pausing fetches after one second, while deleting back to "ab" cancels that
                // fetch.
                if (s.length() > 2) {
                    buttonOk.setEnabled(false);
                    if (countDownTimer != null)
                        countDownTimer.cancel();

                    // Total time and tick interval are both 1000 ms, so only onFinish does any
                    // work.
                    countDownTimer = new CountDownTimer(1000, 1000) { // adjust the milli seconds here
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            fetchEmbedCode();
                        }
                    };

                    countDownTimer.start();
                } else if (s.length() == 0) {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    webViewEmbedVideo.setVisibility(View.GONE);
                    embedCode = "";
                    videoUrl = "";
                    buttonOk.setEnabled(true);
                } else {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    webViewEmbedVideo.setVisibility(View.GONE);
                    buttonOk.setEnabled(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns whatever embedCode and videoUrl currently hold, including the cleared
                // values after the field was emptied.
                if (buttonOk.isEnabled()) {
                    Intent returnIntent = new Intent().putExtra("embedCode", embedCode);
                    returnIntent.putExtra("videoUrl", videoUrl);

                    // The result goes to getTargetFragment() when it is set. Otherwise the host must be
                    // NewPostActivity, or the cast throws ClassCastException; request code 3 is
                    // used in that case.
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    } else {
                        ((NewPostActivity) getActivity()).onActivityResult(3, Activity.RESULT_OK,
                                returnIntent);
                    }
                    // Dismissed only after the result has been delivered.
                    dismiss();
                }
            }
        });
    }

    private void fetchEmbedCode() {
        // videoUrl takes the trimmed text before the request is sent.
        videoUrl = editTextEmbedVideoUrl.getText().toString().trim();
        WebApi.getEmbedCode(getContext(), videoUrl, new ResponseCallback() {
            @Override
            public void onFailure(IOException ioException, String errorMessage) {
                // A null message shows no dialog, but the preview is still hidden and OK
                // re-enabled.
                if (errorMessage != null) {
                    AppHelper.showErrorDialog(getContext(), errorMessage);
                }
                webViewEmbedVideo.setVisibility(View.GONE);
                buttonOk.setEnabled(true);
            }

            @Override
            public void onResponse(String responseBody) {
                // The response is parsed as JSON into EmbedCode. The raw code is stored for the
                // result, while the preview loads the output of AppHelper.makeIframeResponsive.
                EmbedCode embedCodeObj = new Gson().fromJson(responseBody, EmbedCode.class);
                embedCode = embedCodeObj.getEmbedCode();
                webViewEmbedVideo.loadData(AppHelper.makeIframeResponsive(embedCodeObj.getEmbedCode()),
                        "text/html; charset=utf-8", "UTF-8");

                webViewEmbedVideo.setVisibility(View.VISIBLE);
                buttonOk.setEnabled(true);
            }
        });
    }


}
