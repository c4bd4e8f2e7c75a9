/*
 * Page fragment that shows a zoomable network image and, when the page has an audio source, places
 * a media player over it. onCreateView starts the image download with the user's token. When the
 * image arrives, the callback hides the loading view and, if this is the current page, starts the
 * visit timer. playAudio starts the timer and the player for the current page. resetPage cancels
 * the timer and releases the player when the page is left.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPTouchImageView;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.MediaView;

public class ImagePageFragment extends BasePageFragment {

    public RelativeLayout imageLayout;
    private NPTouchImageView imageView;
    public MediaView mediaView;

    public boolean imageLoaded;

    /**
     * The item is kept in a field, not in the bundle. A fragment recreated by the system therefore
     * has a null item, and onCreateView returns only the bare layout.
     */
    public static ImagePageFragment newInstance(NPTableOfContentsItem pageItem) {
        ImagePageFragment npif = new ImagePageFragment();
        npif.item = pageItem;
        npif.setArguments(new Bundle());
        return npif;
    }

    public ImagePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caching the activity here lets the later callbacks read currentPageId, config and
        // userToken.
        activity = (NPMainActivity) getActivity();
        Log.wtf("NPImageFragment", "onCreate: loaded");
    }

    /**
     * Releases the player and detaches it from its parent; any exception is swallowed so teardown
     * carries on.
     */
    public void releaseMediaView()
    {
        try {
            if (mediaView != null) {
                mediaView.release();
                ViewGroup vg = (ViewGroup) mediaView.getParent();
                if (vg != null)
                    vg.removeView(mediaView);
            }
        }catch (Exception e){

        }
    }

    public void playAudio(){
        // Only the page the activity currently shows starts the timer. If free navigation is off
        // and the page is not yet complete, the activity is also asked to scroll to page 1.
        if (item.pageID.equals(activity.currentPageId))
        {
            startVisitTimer();
            if (!activity.config.npNavigationEnable && !getPageStatusCode().equals("c"))
                activity.scrollToPage(1,false);
        }
        // A null or empty audio URL means no player. Otherwise the old player is released first,
        // so two players never overlap in imageLayout.
        if (item.sourceAudioUrl != null && item.sourceAudioUrl.length() > 0) {
            releaseMediaView();
            mediaView = new MediaView(rootView.getContext(), item.sourceAudioUrl, item.imageUrl, 3, item.pageID, item.videoSeek);
            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLayout.addView(mediaView);
            mediaView.videoView.start();
        }
    }

    public void resetPage()
    {
        cancelVisitTimer();
        releaseMediaView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_npimage, container,
                false);

        if (item == null)
            return rootView;

        // Replacing null with an empty string stops the URL below from starting with "null".
        if (item.imageUrl == null)
            item.imageUrl = "";

         findLoadingView();

        imageLayout = (RelativeLayout) rootView.findViewById(IdResources.npImageLayout);
        imageView = (NPTouchImageView) rootView.findViewById(IdResources.imageView);
        AQuery aq = new AQuery(imageView);
        aq.id(imageView);
        // The user token is appended as a query parameter. The callback runs when the bitmap is
        // delivered.
        aq.image(item.imageUrl + "?mobileToken=" + activity.userToken, false, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String imageUri, ImageView view, Bitmap loadedImage, AjaxStatus importSource) {
                view.setImageBitmap(loadedImage);
                loadingView.setVisibility(View.GONE);
                imageLoaded = true;
                // The current-page check is repeated because the image can arrive after the user
                // has already moved to another page, or back to this one.
                if (item.pageID.equals(activity.currentPageId))
                {
                    startVisitTimer();
                    if (!activity.config.npNavigationEnable && !getPageStatusCode().equals("c"))
                        activity.scrollToPage(1,false);
                }
            }
        });

        // For the current page, the timer can start both here and in the image callback.
        // startVisitTimer cancels the earlier timer, so only one stays active.
        if (item.pageID.equals(activity.currentPageId))
            playAudio();

        return rootView;
    }
}
