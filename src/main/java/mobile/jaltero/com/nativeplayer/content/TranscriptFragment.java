/*
 * Shows the transcript of one page in a TextView, picked from the list given to newInstance by
 * matching the page id. The view first shows the activity's current page, and showPage can be
 * called again with another id; before the view exists it does nothing. The download button hands
 * off to the activity's fetchCourseData.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.NPTranscript;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.StringResources;

/**
 * The transcript tab (ses metni): the spoken text of the current page, and a button that
 * downloads the whole transcript as a pdf.
 */
public class TranscriptFragment extends Fragment {
    /**
     * Not kept in the arguments bundle; an instance made without newInstance has null here, which
     * showPage handles.
     */
    private ArrayList<NPTranscript> transcripts;
    private TextView transcriptView;

    /**
     * transcripts is set on the instance, as the page fragments set their item.
     */
    public static TranscriptFragment newInstance(ArrayList<NPTranscript> transcripts) {
        TranscriptFragment fragment = new TranscriptFragment();
        fragment.transcripts = transcripts != null ? transcripts : new ArrayList<NPTranscript>();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_ses_metni, container, false);
        transcriptView = (TextView) rootView.findViewById(IdResources.textViewSesMetni);
        rootView.findViewById(IdResources.buttonDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity) getActivity()).fetchCourseData();
            }
        });
        showPage(((NPMainActivity) getActivity()).currentPageId);
        return rootView;
    }

    public void showPage(String pageId) {
        if (transcriptView == null) {
            return;
        }
        // An empty list gives the general no-transcript text; a list without this page gives the
        // page-specific one.
        if (transcripts == null || transcripts.isEmpty()) {
            transcriptView.setText(StringResources.ses_metni_yok);
            return;
        }
        for (NPTranscript transcript : transcripts) {
            // The first transcript with a matching id wins; each pageId must be non-null, since
            // equals is called on it.
            if (transcript.pageId.equals(pageId)) {
                transcriptView.setText(transcript.text);
                return;
            }
        }
        transcriptView.setText(StringResources.ses_metni_yok_page);
    }
}
