/*
 * Builds and sends a new group post made of a text body, at most one attached picture and an
 * optional embedded video. onCreateView reads the group id and share flag from the arguments,
 * binds the views through ButterKnife, then runs setupViews and setupListeners. The camera,
 * gallery and embed-video buttons start an activity or a dialog, and each answer comes back
 * through onActivityResult under request code 2, 1 or 3. That method either turns a picture into
 * scaled, rotated PNG bytes with a removable preview, or stores the embed code and video URL.
 * sendPhoto checks that something was entered and hands the body, imageBytes and embedCode to
 * SendPostTask, which calls the web API off the main thread.
 */
package jaltero.lms.eep.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.uiobjects.DisposableImageView;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewPostFragment extends BaseFragment {
    int groupId;
    private EEPApp app;
    LinearLayout rootView;
    Unbinder unbinder;
    EditText newItemTxtBody;
    Button sendPhoto;
    LinearLayout newItemImageContainer;
    EncButton newItemActionPhoto;
    EncButton getPhotoFromGalery;
    EncButton addEmbedVideo;
    WebView webViewEmbedVideo;
    ImageView embedVideoDeleteButton;
    FrameLayout layoutEmbedVideo;
    LinearLayout lyTakePicContainer;
    LinearLayout lyChosePicContainer;
    LinearLayout layoutAddEmbedVideo;
    AddEmbedVideoDialogFragment embedVideoDialog;
    /**
     * Set by newItemActionPhotoClick before the camera starts, and read back in onActivityResult
     * for request code 2 once the camera returns.
     */
    File imageFile;
    /**
     * PNG bytes of the attached picture. Null means no picture, and the preview's remove button
     * sets it back to null.
     */
    byte[] imageBytes = null;
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Filled from the embed dialog result and set to "" by removeEmbedVideo. This is the video
     * value SendPostTask sends with the post.
     */
    private String embedCode;
    /**
     * Only ever switched on, in setupViews. It shows the add-video row only when canShareFile is
     * also true.
     */
    private boolean embedVideoEnabled = false;
    /**
     * Taken from the "canShareFile" argument. When it is false, all three attach rows are hidden.
     */
    private boolean canShareFile;
    /**
     * Comes with embedCode from the dialog. It is never sent and only counts in the emptiness
     * checks in sendPhoto and onActivityResult.
     */
    private String videoUrl;

    /**
     * Must run after ButterKnife.bind, because it reads the stored customizations and then touches
     * bound views.
     */
    private void setupViews() {
        DatabaseHelper dbh = DatabaseHelper.getInstance();
        SystemCustomizations sc = new SystemCustomizations();
        sc.setSystemCustomizations(dbh.getSystemCustomizations());
       /*Embed Video Section Setting*/
        for (int i = 0; i < sc.getSystemCustomizations().size(); i++) {
            // Every entry is scanned. An entry with code "261" and value "1" turns embed video on,
            // and no later entry turns it back off.
            if (sc.getSystemCustomizations().get(i).getCode().equalsIgnoreCase("261")) {
                if (sc.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1")) {
                    embedVideoEnabled = true;
                }
            }
        }

        // Image Attach add icon set
        if (canShareFile) {
            layoutAddEmbedVideo.setVisibility(embedVideoEnabled ? View.VISIBLE : View.GONE);
            lyTakePicContainer.setVisibility(View.VISIBLE);
            lyChosePicContainer.setVisibility(View.VISIBLE);
        } else {
            layoutAddEmbedVideo.setVisibility(View.GONE);
            lyTakePicContainer.setVisibility(View.GONE);
            lyChosePicContainer.setVisibility(View.GONE);
        }
        // JavaScript is enabled so the player HTML loaded into this WebView by onActivityResult
        // can run.
        webViewEmbedVideo.getSettings().setJavaScriptEnabled(true);
        newItemTxtBody.requestFocus();
        mainActivity.setTitle(R.string.title_newpost);
    }

    void sendPhoto() {
        if (newItemTxtBody != null) {
            // isAllBlank is true only when the body and videoUrl are both null, empty or
            // whitespace. For example, a body of "  " with no video and no picture shows the
            // message, while an empty body with a picture still sends.
            if (org.apache.commons.lang3.StringUtils.isAllBlank(newItemTxtBody.getText().toString(), videoUrl) && imageBytes == null) {
                Toast toast = Toast.makeText(app, R.string.new_post_message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                if (imageBytes != null) {
                    AppHelper.logAnalyticsEvent("Group", "PostAddPhoto", Integer.toString(groupId), null, app);
                }
                AppHelper.logAnalyticsEvent("Group", "PostAdd", Integer.toString(groupId), null, app);
                // The progress shown here is hidden again in SendPostTask.onPostExecute.
                showProgress();
                new SendPostTask().execute(newItemTxtBody.getText().toString());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, which is why sendPhoto and onPostExecute
        // check newItemTxtBody before using it.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("AddNewPost", getActivity());
    }

    void newItemActionPhotoClick() {
        // Any earlier preview is removed first, so at most one preview is ever shown.
        newItemImageContainer.setVisibility(View.GONE);
        newItemImageContainer.removeAllViews();

        // The name includes the current time to the second, so captures taken in different seconds
        // get separate files.
        String imageFileName = "FOO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_image";
        File storageDir = new File(EEPApp.getInstance().getFilesDir() + File.separator + "media" + File.separator);
        //noinspection ResultOfMethodCallIgnored
        storageDir.mkdirs();
        imageFile = new File(storageDir, imageFileName);
        Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to imageFile through a content URI that
        // FileProvider builds under this authority.
        i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "jaltero.lms.eep.provider", imageFile));
        // Request code 2 sends the result to the camera branch of onActivityResult.
        startActivityForResult(i, 2);
    }

    void getPhotoFromGalery() {
        // Without permission, the check asks for it and returns false, so the picker does not open
        // and the user has to tap again after granting.
        if (checkStoragePermission(EEPApp.getInstance().getCurrentActivity())) {
            newItemImageContainer.setVisibility(View.GONE);
            newItemImageContainer.removeAllViews();
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 sends the result to the gallery branch of onActivityResult.
            startActivityForResult(i, 1);
        }
    }

    /**
     * The dialog is pre-filled with the current embedCode and videoUrl. Its answer returns through
     * onActivityResult because it is made a target fragment with request code 3.
     */
    void showEmbedVideoDialog() {
        final FragmentTransaction fm = getFragmentManager().beginTransaction();
        embedVideoDialog = AddEmbedVideoDialogFragment.newInstance(embedCode, videoUrl);
        embedVideoDialog.setTargetFragment(this, 3);
        embedVideoDialog.show(fm, "EmbedVideoDialog");
    }

    void removeEmbedVideo() {
        layoutEmbedVideo.setVisibility(View.GONE);
        embedCode = "";
        videoUrl = "";
        // Loading an empty HTML page clears the player that was shown in the WebView.
        webViewEmbedVideo.loadData("", "text/html; charset=utf-8", "UTF-8");
    }

    //Reads the EXIF orientation of the image as a rotation in degrees
    private int getExifRotation(String imgPath) {
        ExifInterface ei;
        int rotate = 0;
        try {
            ei = new ExifInterface(imgPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions and the second decodes the pixels
     * at the chosen sample size. The result is null if the file cannot be decoded.
     */
    private Bitmap decodeSampledBitmap(String imgPath, int maxPx) {
        BitmapFactory.Options opt = new BitmapFactory.Options();

        //First check
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;

        //Sample size from the smaller of the width and height ratios to maxPx
        int mSampleSize = Math.min(width / maxPx, height / maxPx);


        //Decode bitmap
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = mSampleSize;
        Bitmap bm = BitmapFactory.decodeFile(imgPath, opt);
        return bm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        app = EEPApp.getInstance();
        // A missing key reads as 0 for "group_id" and false for "canShareFile", the Bundle
        // defaults.
        groupId = getArguments().getInt("group_id");
        canShareFile = getArguments().getBoolean("canShareFile");
        rootView = (LinearLayout) inflater.inflate(R.layout.new_post, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        setupListeners();
        // The result is ignored here. The call only asks for permission early so that a later
        // gallery tap can pass the check.
        checkStoragePermission(EEPApp.getInstance().getCurrentActivity());
        return rootView;
    }

    private void setupListeners() {
        sendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhoto();
            }
        });
        newItemActionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newItemActionPhotoClick();
            }
        });
        getPhotoFromGalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoFromGalery();
            }
        });
        addEmbedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmbedVideoDialog();
            }
        });
        embedVideoDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEmbedVideo();
            }
        });
    }

    //Requests the storage permissions when reading external storage is not granted
    public boolean checkStoragePermission(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // 0 is Activity.RESULT_CANCELED, so a cancelled camera, picker or dialog leaves every
        // field as it was.
        if (resultCode == 0) {
            return;//Canceled
        }

        if (requestCode == 2) { //Get photo from camera
            //Scale down and rotate the captured photo
            Bitmap bm = decodeSampledBitmap(imageFile.getAbsolutePath(), 640);
            bm = rotateBitmap(imageFile.getAbsolutePath(), bm);
            // The temporary capture file is deleted whether decoding succeeded or not.
            imageFile.delete();
            if (bm == null) return;
            imageBytes = compressToPng(bm);

            final RelativeLayout disposableImageView = new DisposableImageView(mainActivity);
            disposableImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ImageView img = disposableImageView.findViewById(R.id.disposable_img);
            ImageView btn = disposableImageView.findViewById(R.id.disposable_btn);
            img.setImageBitmap(bm);
            // Keeps the remove button drawn above the image inside the preview.
            btn.bringToFront();

            // Removes the button's parent view from its own parent, hides the container and clears
            // imageBytes, so the post then sends without a picture.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) v.getParent().getParent()).removeView((FrameLayout) v.getParent());
                    newItemImageContainer.setVisibility(View.GONE);
                    imageBytes = null;
                }
            });
            newItemImageContainer.setVisibility(View.VISIBLE);
            newItemImageContainer.addView(disposableImageView);
        } else if (requestCode == 3) { //Embed video dialog result
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = imageReturnedIntent.getExtras();
                this.embedCode = bundle.getString("embedCode");
                this.videoUrl = bundle.getString("videoUrl");
                // The player is shown when embedCode is not null and either the code or the URL is
                // non-empty. Otherwise the video area is hidden.
                if (this.embedCode != null && (!embedCode.equals("") || !videoUrl.equals(""))) {
                    layoutEmbedVideo.setVisibility(View.VISIBLE);
                    // The embed code is passed through AppHelper.makeIframeResponsive and loaded
                    // as HTML into the WebView.
                    webViewEmbedVideo.loadData(AppHelper.makeIframeResponsive(this.embedCode), "text/html; charset=utf-8", "UTF-8");
                } else {
                    layoutEmbedVideo.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 1) { //Pick image from gallery
            // The file path is looked up through the DATA column, but absPath is only used on the
            // branch for releases before Android 10.
            Uri selectedImage = imageReturnedIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = app.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            final String absPath = cursor.getString(columnIndex);
            cursor.close();

            Bitmap bitmap = null;
            //For api29 and above versiyon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor parcelFileDescriptor =
                             app.getContentResolver().openFileDescriptor(selectedImage, "r")) {
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt);
                        // Uses the same 640-pixel sampling rule as decodeSampledBitmap.
                        opt.inSampleSize = Math.min(opt.outWidth / 640, opt.outHeight / 640);
                        opt.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt);
                        if (bitmap != null) {
                            // EXIF orientation is read from the same descriptor and mapped to the
                            // degrees used by getExifRotation.
                            int orientation = new ExifInterface(fileDescriptor).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            int rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                            if (rotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotation);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                        }
                    }
                } catch (IOException e) {
                    timber.log.Timber.e("File reading exception in NewPostFragment");
                }
            } else {
                bitmap = decodeSampledBitmap(absPath, 640);
                bitmap = rotateBitmap(absPath, bitmap);
                if (bitmap == null) {
                    timber.log.Timber.e("Can't find image");
                    return;
                }
            }
            // Catches the Android 10 branch, where a failed decode or an IOException leaves bitmap
            // null.
            if (bitmap == null) {
                timber.log.Timber.e("Can't find image");
                return;
            }
            imageBytes = compressToPng(bitmap);

            final RelativeLayout disposableImageView = new DisposableImageView(mainActivity);
            disposableImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ImageView img = disposableImageView.findViewById(R.id.disposable_img);
            ImageView btn = disposableImageView.findViewById(R.id.disposable_btn);
            img.setImageBitmap(bitmap);
            btn.bringToFront();

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) v.getParent().getParent()).removeView((FrameLayout) v.getParent());
                    newItemImageContainer.setVisibility(View.GONE);
                    imageBytes = null;
                }
            });
            if (newItemImageContainer != null) {
                newItemImageContainer.setVisibility(View.VISIBLE);
                newItemImageContainer.addView(disposableImageView);
            }
        }
    }

    /**
     * Sends the post off the main thread. On success it refreshes the group's posts and pops this
     * screen. Any error from the result shows the hourly-sending-limit message, and no result (a
     * failed request) the connection error.
     */
    class SendPostTask extends AsyncTask<String, Void, LMSObjectMobile> {
        @Override
        protected LMSObjectMobile doInBackground(String... params) {
            // imageBytes and embedCode are read when the task runs on the background thread, not
            // when it was created.
            return WebApi.addNewPost(app, groupId, params[0], imageBytes, embedCode);
        }

        @Override
        protected void onPostExecute(LMSObjectMobile lmsObjectMobile) {
            // Hides the keyboard before any message or navigation.
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (newItemTxtBody != null && imm != null) {
                imm.hideSoftInputFromWindow(newItemTxtBody.getWindowToken(), 0);
            }
            hideProgress();

            if (lmsObjectMobile == null || lmsObjectMobile.getError() != null) {
                AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getString(lmsObjectMobile == null ? R.string.connection_error : R.string.an_error_reached_hourly_sending_limit));
            } else {
                // Assumes the current activity is a MainActivity. It refreshes the group list,
                // then pops this screen with onBackPressed.
                MainActivity ma = (MainActivity) EEPApp.getInstance().getCurrentActivity();
                ma.groupFragment.refresh();
                ma.onBackPressed();
            }
        }
    }

    /**
     * Returns the same bitmap when there is no rotation, or a new rotated copy otherwise. A 90 or
     * 270 degree turn swaps the sides, so 1000x750 becomes 750x1000.
     */
    private Bitmap rotateBitmap(String abspath, Bitmap bm) {
        int rotation = getExifRotation(abspath);
        if (rotation == 0) {
            return bm;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            return rotatedBitmap;
        }
    }

    /**
     * PNG is lossless, so the quality argument has no effect. The bytes become the image sent with
     * the post.
     */
    private static byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* Ignored for PNGs */, blob);
        return blob.toByteArray();
    }
}
