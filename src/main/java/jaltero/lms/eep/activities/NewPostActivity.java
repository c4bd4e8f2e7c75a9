/*
 * Screen where a user writes a post for a group, can attach one photo from the camera or the
 * gallery and an embedded video, and sends the post. onCreate binds the views, reads the group id
 * and the share flag from the intent, shows or hides the attachment controls, wires the listeners
 * and asks for storage read permission. Image results come back through onActivityResult, are
 * downscaled and kept as PNG bytes in photoBytes, while embed results fill embedCode and videoUrl.
 * The send button hands the text, photoBytes and embedCode to SendPostTask, which posts on a
 * background thread and, on success, calls refresh on mainActivity's groupFragment and leaves the
 * screen.
 */
package jaltero.lms.eep.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.ui.BaseFragment;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.fragments.AddEmbedVideoDialogFragment;
import jaltero.lms.eep.uiobjects.DisposableImageView;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Although it extends BaseFragment, it is driven through Activity callbacks (onCreate,
 * setContentView, startActivityForResult) and passes itself where an Activity is expected.
 */
public class NewPostActivity extends BaseFragment {
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    /**
     * Static reference read by SendPostTask after a successful post; it must be set before a post
     * succeeds, or the refresh call fails on a null reference.
     */
    public static MainActivity mainActivity;

    @BindView(R.id.new_item_txtBody)
    EditText newItemTxtBody;

    @BindView(R.id.ly_et_container)
    LinearLayout lyEtContainer;

    @BindView(R.id.new_item_action_photo)
    EncButton newItemActionPhoto;

    @BindView(R.id.ly_take_pic_container)
    LinearLayout lyTakePicContainer;

    @BindView(R.id.get_photo_from_galery)
    EncButton getPhotoFromGalery;

    @BindView(R.id.ly_chose_pic_container)
    LinearLayout lyChosePicContainer;

    @BindView(R.id.add_embed_video)
    EncButton addEmbedVideo;

    @BindView(R.id.new_item_image_container)
    LinearLayout newItemImageContainer;

    @BindView(R.id.send_photo)
    Button sendPhoto;

    @BindView(R.id.webView_embed_video)
    WebView webViewEmbedVideo;

    @BindView(R.id.embedVideoDeleteButton)
    ImageView embedVideoDeleteButton;

    @BindView(R.id.layoutEmbedVideo)
    FrameLayout layoutEmbedVideo;

    @BindView(R.id.layoutAddEmbedVideo)
    LinearLayout layoutAddEmbedVideo;

    EEPApp app;

    /**
     * Read from the "group_id" extra; sent with the post and used as the analytics label.
     */
    int groupId;

    /**
     * Destination for the camera capture: set when the camera button is pressed, then decoded and
     * deleted when request code 2 returns.
     */
    File photoFile;

    /**
     * PNG bytes of the current attachment; null means no photo, which the send check and both
     * remove buttons rely on.
     */
    byte[] photoBytes = null;

    /**
     * Created lazily by showProgress and kept after dismissal.
     */
    ProgressDialog progressDialog = null;
    AddEmbedVideoDialogFragment embedVideoDialog;
    /**
     * embedCode and videoUrl are filled from the request code 3 extras and reset to "" by the
     * delete button; only embedCode is sent, while videoUrl only counts toward the non-empty
     * check.
     */
    private String embedCode;
    private String videoUrl;

    /**
     * Only applyCustomizations sets this, and nothing sets it back to false.
     */
    private boolean embedVideoEnabled = false;
    /**
     * Read from the "canShareFile" extra; when false, every attachment row is hidden.
     */
    private boolean canShare;

    /**
     * Scans the stored customizations and sets embedVideoEnabled if any entry with code 261 has
     * the value "1", case-insensitively. It touches bound views, so it must run after
     * ButterKnife.bind.
     */
    private void applyCustomizations(){

        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        SystemCustomizations systemCustomizations = new SystemCustomizations();
        systemCustomizations.setSystemCustomizations(dbHelper.getSystemCustomizations());
        for (int i = 0; i < systemCustomizations.getSystemCustomizations().size(); i++) {
                // customization 261 toggles adding embedded videos
                if(systemCustomizations.getSystemCustomizations().get(i).getCode().equalsIgnoreCase(String.valueOf(261))){
                    if(systemCustomizations.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1")){
                        embedVideoEnabled = true;
                    }
                }
        }

        // The share flag overrides the customization: without canShare the video row stays hidden
        // even when embedVideoEnabled is true.
        if(canShare){
            layoutAddEmbedVideo.setVisibility(embedVideoEnabled ? View.VISIBLE : View.GONE);
            lyTakePicContainer.setVisibility(View.VISIBLE);
            lyChosePicContainer.setVisibility(View.VISIBLE);
        } else {
            layoutAddEmbedVideo.setVisibility(View.GONE);
            lyTakePicContainer.setVisibility(View.GONE);
            lyChosePicContainer.setVisibility(View.GONE);

        }

        // JavaScript is switched on so that embedded players loaded into the WebView can run.
        webViewEmbedVideo.getSettings().setJavaScriptEnabled(true);
        newItemTxtBody.requestFocus();
    }

    /**
     * Wires the send, camera, gallery, add-video and delete-video buttons; it needs the views
     * already bound.
     */
    private void setupListeners(){

        sendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // isAllBlank is true only when both the text and videoUrl are null, empty or
            // whitespace, so a post needs text, a video URL or a photo. For example, blank text,
            // videoUrl "" and photoBytes null show the toast and send nothing.
            if(org.apache.commons.lang3.StringUtils.isAllBlank(newItemTxtBody.getText().toString(),videoUrl)){
                if (photoBytes == null) {
                    Toast toast = Toast.makeText(app, R.string.new_post_message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }

                // The photo event and the text event are logged independently, so a post that has
                // both records two events.
                if (photoBytes != null)
                    AppHelper.logAnalyticsEvent("Group", "PostAddPhoto", Integer.toString(groupId), null, app);

                if (!newItemTxtBody.getText().toString().trim().equals(""))
                    AppHelper.logAnalyticsEvent("Group", "PostAdd", Integer.toString(groupId), null, app);

                // The task gets the trimmed body as its argument, while photoBytes and embedCode
                // are read from the fields.
                showProgress();
                new SendPostTask().execute(newItemTxtBody.getText().toString().trim());

            }
        });

        newItemActionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the preview first keeps at most one image on screen; photoBytes is only
                // replaced when a new image result arrives.
                newItemImageContainer.setVisibility(View.GONE);
                newItemImageContainer.removeAllViews();

                // A timestamp to the second keeps file names distinct between captures.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                String imageFileName = "FOO_" + timeStamp + "_image";
                // This is the app-private files directory. FileProvider.getUriForFile throws
                // IllegalArgumentException unless the "jaltero.lms.eep.provider" authority is
                // configured to cover this path.
                File storageDir = new File(EEPApp.getInstance().getFilesDir() + File.separator + "media" + File.separator);
                // The mkdirs result is ignored, so an existing folder is simply reused.
                storageDir.mkdirs();
                photoFile = new File(storageDir, imageFileName);

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size picture into photoFile through a content
                // URI, so the result intent carries no image; request code 2 routes the result to
                // the camera branch.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(NewPostActivity.this, "jaltero.lms.eep.provider", photoFile));
                startActivityForResult(takePictureIntent, 2);
            }
        });

        getPhotoFromGalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission this only triggers the request and returns false, so the user
                // has to tap again after granting it.
                if (ensureStoragePermission(NewPostActivity.this)) {
                    newItemImageContainer.setVisibility(View.GONE);
                    newItemImageContainer.removeAllViews();

                    // Request code 1 routes the result to the gallery branch.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
            }
        });

        addEmbedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = NewPostActivity.this.getSupportFragmentManager().beginTransaction();
                // The dialog is seeded with the current embedCode and videoUrl, so an attached
                // video can be edited.
                embedVideoDialog = AddEmbedVideoDialogFragment.newInstance(embedCode, videoUrl);
                embedVideoDialog.show(ft, "EmbedVideoDialog");
            }
        });

        embedVideoDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings make a later send count the post as having no video, and loading
                // empty HTML replaces the player.
                layoutEmbedVideo.setVisibility(View.GONE);
                videoUrl = "";
                embedCode = "";
                webViewEmbedVideo.loadData("","text/html; charset=utf-8", "UTF-8");
            }
        });
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Creates and shows the dialog only when none exists yet; because dismissProgress keeps the
     * object, a later call finds it non-null and shows nothing.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Wraps the base context with the current user's language code before any resources load, so
     * strings resolve in that language; this requires a current user this early in the lifecycle.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(base,EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
    }

    /**
     * Handles the camera (2), gallery (1) and request code 3 results; a resultCode of 0, which is
     * RESULT_CANCELED, is ignored entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != 0) {

            if (requestCode == 2) {
                int rotationAngle = 0;
                int orientation = 0;

                // If the EXIF data can't be read, orientation stays 0 and no rotation is applied.
                try {
                    ExifInterface ei = new ExifInterface(photoFile.getAbsolutePath());
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;


                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;

                // For example, a 3000x4000 image gives min(3000/240, 4000/320) = min(12, 12) = 12.
                // Images narrower than 240 or shorter than 320 give 0, which the decoder treats as
                // no subsampling.
                options.inSampleSize = Math.min(imageWidth / 240, imageHeight / 320);

                // Now decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;

                Bitmap post_photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

                if (rotationAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationAngle);
                    // Building a rotated copy turns the EXIF orientation into the pixels, so the
                    // stored bytes and the preview both appear upright.
                    post_photo = Bitmap.createBitmap(post_photo, 0, 0, post_photo.getWidth(), post_photo.getHeight(), matrix, true);
                }
                // The capture file is deleted once decoded, leaving photoBytes as the only copy.
                photoFile.delete();

                // PNG is lossless and ignores the quality value, so the byte size follows the
                // sampled dimensions.
                photoBytes = toPngBytes(post_photo);


                // The DisposableImageView supplies a preview image and a remove button, which are
                // looked up by id below.
                final RelativeLayout relativeLayout = new DisposableImageView(this);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                final ImageView imageView = relativeLayout.findViewById(R.id.disposable_img);
                final ImageView imageButton = relativeLayout.findViewById(R.id.disposable_btn);


                imageView.setImageBitmap(post_photo);

                imageView.setVisibility(View.VISIBLE);
                // Removing hides the image and the button and clears photoBytes, but the empty
                // wrapper stays in the container until the next pick clears it.
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageView.setVisibility(View.GONE);
                        imageButton.setVisibility(View.GONE);
                        photoBytes = null;
                    }
                });
                imageButton.setVisibility(View.VISIBLE);

                newItemImageContainer.setVisibility(View.VISIBLE);

                newItemImageContainer.addView(relativeLayout);

            } else if(requestCode == 3) {
                if(resultCode == RESULT_OK){

                    // Extras must be present; embedCode and videoUrl are taken as returned and may
                    // be null.
                    Bundle bundledEmbed = imageReturnedIntent.getExtras();
                    embedCode = bundledEmbed.getString("embedCode");
                    videoUrl =  bundledEmbed.getString("videoUrl");

                    // The video area shows when embedCode is non-null and either value is
                    // non-empty; the WebView loads embedCode wrapped by makeIframeResponsive, not
                    // videoUrl.
                    if(embedCode != null && (!embedCode.equals("") || !videoUrl.equals(""))) {
                        layoutEmbedVideo.setVisibility(View.VISIBLE);
                        webViewEmbedVideo.loadData(AppHelper.makeIframeResponsive(embedCode),"text/html; charset=utf-8", "UTF-8");
                    } else {
                        layoutEmbedVideo.setVisibility(View.GONE);
                    }
                }

            } else if (requestCode == 1) {
                // Resolves the picked content URI to a file path through the DATA column, then
                // decodes that file directly.
                Uri selectedImageUri = imageReturnedIntent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = app.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgPath = cursor.getString(columnIndex);
                cursor.close();

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);

                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;

                // Same sampling rule as the camera branch; no EXIF rotation is applied on this
                // path.
                options.inSampleSize = Math.min(imageWidth / 240, imageHeight / 320);

                // Now decode bitmap with inSampleSize set

                options.inJustDecodeBounds = false;
                options.inPurgeable = true;

                Bitmap post_photo = BitmapFactory.decodeFile(imgPath, options);
                photoBytes = toPngBytes(post_photo);

                final RelativeLayout relativeLayout = new DisposableImageView(this);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                final ImageView imageView = relativeLayout.findViewById(R.id.disposable_img);
                final ImageView imageButton = relativeLayout.findViewById(R.id.disposable_btn);

                // The preview decodes the file again at full size instead of showing the sampled
                // bitmap.
                imageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));


                // Keeps the remove button drawn above the image.
                imageButton.bringToFront();
                // Removes the button's parent view from its own parent, hides the container and
                // clears photoBytes.
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewGroup) v.getParent().getParent()).removeView((FrameLayout) v.getParent());
                        newItemImageContainer.setVisibility(View.GONE);
                        photoBytes = null;
                    }
                });

                newItemImageContainer.setVisibility(View.VISIBLE);
                newItemImageContainer.addView(relativeLayout);


            }
        }

    }

    /**
     * The order matters: views are bound before applyCustomizations and setupListeners use them.
     * The intent must carry extras, or the getInt call fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        ButterKnife.bind(this);

        // Gives a white status bar with the light-status-bar flag; the flags are applied only from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        app = EEPApp.getInstance();
        groupId = getIntent().getExtras().getInt("group_id");
        canShare = getIntent().getExtras().getBoolean("canShareFile");


        applyCustomizations();
        setupListeners();
        // Asked up front, so the gallery button usually finds the permission already granted.
        ensureStoragePermission(NewPostActivity.this);
    }

    /**
     * onStart also logs "AddNewPost", so a fresh open records the view twice, and each return from
     * another activity logs it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppHelper.logViewItem("AddNewPost",this);
    }

    @Override
    public void onStart() {
        super.onStart();

        AppHelper.logViewItem("AddNewPost",this);
    }

    /**
     * Compresses the whole bitmap into an in-memory PNG and returns its bytes.
     */
    private static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Sends the post off the UI thread, reading photoBytes and embedCode as they are when the task
     * runs. A refused or failed post keeps the screen with the user's text and photo, as
     * NewPostFragment does.
     */
    class SendPostTask extends AsyncTask<String, Void, LMSObjectMobile> {

        /**
         * Runs the network call off the UI thread; strings[0] is the trimmed body.
         */
        @Override
        protected LMSObjectMobile doInBackground(String... strings) {
            return WebApi.addNewPost(app, groupId, strings[0], photoBytes,embedCode);
        }

        @Override
        protected void onPostExecute(LMSObjectMobile returnMessage) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(newItemTxtBody.getWindowToken(), 0);
            dismissProgress();

            // A null result shows connection_error; a result carrying any error shows the hourly
            // sending limit message. In both cases the screen stays open.
            if (returnMessage == null || returnMessage.getError() != null) {
                AppHelper.showMessageDialog(NewPostActivity.this, getString(returnMessage == null ? R.string.connection_error : R.string.an_error_reached_hourly_sending_limit));
                return;
            }
            // On success the group screen is refreshed through the static mainActivity, and the
            // screen closes.
            mainActivity.groupFragment.refresh();
            onBackPressed();
        }
    }

    /**
     * Holds only READ_EXTERNAL_STORAGE, the permission checked below.
     */
    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted; otherwise it requests it
     * with request code 1 and returns false without waiting for the answer.
     */
    public boolean ensureStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
                    1
            );

            return false;
        } else
            return true;
    }
}
