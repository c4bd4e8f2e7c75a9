/*
 * The view is inflated once and cached. Only on that first inflation does loadDocuments bind the
 * course's attachment list to a vertical RecyclerView with one divider. The course comes from
 * newInstance. When the course has no attachments, the RecyclerView is left without an adapter.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.AttachmentAdapter;
import jaltero.lms.eep.datamodels.Attachment;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;

import java.util.ArrayList;

/**
 * Lists the attachments of the course activity. Nothing is fetched from the network.
 */
public class UnitDocumentsFragment extends BaseFragment {

    private View rootView;
    /**
     * Set by newInstance, for this instance alone. The instance is retained, so the course stays
     * when the activity is recreated.
     */
    private ActivityCourse activityCourse;
    private RecyclerView documentsRecyclerView;
    private ArrayList<Attachment> attachments;
    private AttachmentAdapter documentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, loadDocuments runs once per instance, so the divider below
        // is added only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unit_detail_documents, container, false);
            loadDocuments();
        }
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadDocuments() {
        // activityCourse and its attachment list must be non-null. An empty list binds nothing and
        // leaves the layout as inflated.
        if (activityCourse.getAttachments().size() != 0) {
            attachments = new ArrayList<>();
            attachments.clear();
            // The adapter receives the list object that getAttachments returns.
            attachments = activityCourse.getAttachments();
            documentAdapter = new AttachmentAdapter(attachments, UnitDocumentsFragment.this);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // rootView is assigned before loadDocuments runs, so this lookup finds the inflated
            // layout.
            documentsRecyclerView = rootView.findViewById(R.id.rv_documents);
            documentsRecyclerView.setLayoutManager(llm);
            documentsRecyclerView.setAdapter(documentAdapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
            documentsRecyclerView.addItemDecoration(dividerItemDecoration);
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The arguments stay empty. The course is kept in the instance's field.
     */
    public static UnitDocumentsFragment newInstance(ActivityCourse _activityCourse) {
        UnitDocumentsFragment fragmentDocuments = new UnitDocumentsFragment();
        Bundle args = new Bundle();
        fragmentDocuments.setArguments(args);
        fragmentDocuments.activityCourse = _activityCourse;
        fragmentDocuments.setRetainInstance(true);
        return fragmentDocuments;
    }
}
