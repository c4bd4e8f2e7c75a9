/*
 * Lists one ActivitySession's instructors and then its watchers as a single sequence in a
 * RecyclerView. Positions below the instructor count map to instructors, and the rest map to
 * watchers. Each row shows the full name, a role label and the photo. Tapping any of these three
 * opens a profile through the current MainActivity, passing the session's activity and unit ids
 * and the source string given at construction. context is captured in onCreateViewHolder, so
 * binding relies on a holder having been created first.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.Instructor;
import jaltero.lms.eep.datamodels.activity.ActivitySession;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class InstructorAdapter extends RecyclerView.Adapter<InstructorAdapter.InstructorViewHolder> {


    /**
     * Set from the parent in onCreateViewHolder and null before the first holder exists.
     */
    private Context context;
    private ActivitySession session;
    private String source = "";

    public InstructorAdapter(ActivitySession session, String source) {
        this.session = session;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both lists: 2 instructors and 3 watchers give 5 rows, with
        // positions 0–1 for instructors and 2–4 for watchers.
        return session.getInstructorArrayList().size() + session.getWatchersArrayList().size();
    }

    @Override
    public InstructorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sessions_instructors_list_item, parent, false);
        return new InstructorViewHolder(view);

    }

    @Override
    public void onBindViewHolder(InstructorViewHolder holder, int position) {

        final Instructor instructor;
        final boolean isInstructor;
        if (position < session.getInstructorArrayList().size()) {
            instructor = session.getInstructorArrayList().get(position);
            isInstructor = true;
        } else {
            // Watcher index is the position minus the instructor count: position 3 with 2
            // instructors reads watcher 1.
            instructor = session.getWatchersArrayList().get(position - session.getInstructorArrayList().size());
            isInstructor = false;
        }

        holder.name.setText(instructor.getName() + " " + instructor.getSurname());
        // Instructors are labelled egitmen_uppercase and watchers gozetmen_uppercase, and the same
        // label is passed as the profile title.
        holder.type.setText(isInstructor ? context.getString(R.string.egitmen_uppercase) : context.getString(R.string.gozetmen_uppercase));

        AppHelper.loadImage(context, instructor.getPhotoURL(), holder.photo);

        // Listeners are set again on every bind and capture the final locals, so a recycled holder
        // opens the profile of the person it now shows.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(instructor.getId(), isInstructor ? context.getString(R.string.egitmen_uppercase) : context.getString(R.string.gozetmen_uppercase), instructor.getPhotoURL());
            }
        });

        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(instructor.getId(), isInstructor ? context.getString(R.string.egitmen_uppercase) : context.getString(R.string.gozetmen_uppercase), instructor.getPhotoURL());
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(instructor.getId(), isInstructor ? context.getString(R.string.egitmen_uppercase) : context.getString(R.string.gozetmen_uppercase), instructor.getPhotoURL());
            }
        });
    }

    private void openProfile(int insturtorId, String title, String url) {
        // The current activity must be a MainActivity or the cast throws; the person's id, role
        // label and photo URL go to showSurveyDetail together with the session's ids.
        MainActivity homeActivity = ((MainActivity) EEPApp.getInstance().getCurrentActivity());
        homeActivity.showSurveyDetail(insturtorId, title, url, session.getActivityID(), session.getUnitID(), source);
    }

    public static class InstructorViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView photo;
        public EncTextView name;
        public EncTextView type;

        public InstructorViewHolder(View view) {
            super(view);

            photo = (RoundedImageView) view.findViewById(R.id.img_instructor);
            name = (EncTextView) view.findViewById(R.id.tv_instructor);
            type = (EncTextView) view.findViewById(R.id.tv_instructor_type);
        }
    }
}
