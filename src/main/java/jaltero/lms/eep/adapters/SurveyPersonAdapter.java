/*
 * Shows the instructors and then the observers of one SurveySessions as a single RecyclerView
 * list. A position below the instructor count picks that instructor; any later position maps into
 * the observer list by subtracting the instructor count. Binding and clicks both use this split.
 * When clicking is enabled, a tap on the photo, name or role label opens that person's info in the
 * current SurveyActivity through showInstructorMobFragment or showInstructorFragment, chosen by
 * the third constructor flag. The Context used for the role labels is captured in
 * onCreateViewHolder, so binding relies on a holder having been created first.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.datamodels.survey.SurveyPersonalInfo;
import jaltero.lms.eep.datamodels.survey.SurveySessions;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class SurveyPersonAdapter extends RecyclerView.Adapter<SurveyPersonAdapter.PersonViewHolder> {

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public EncTextView nameText;
        public EncTextView jobText;
        public RoundedImageView photo;

        public PersonViewHolder(View itemView) {
            super(itemView);
            CardView cv = (CardView) itemView.findViewById(R.id.card_view);
            photo = (RoundedImageView) itemView.findViewById(R.id.iv_person_mob);
            nameText = (EncTextView) itemView.findViewById(R.id.tv_person_name_mob);
            jobText = (EncTextView) itemView.findViewById(R.id.tv_person_job_mob);
        }
    }

    /**
     * Assigned in onCreateViewHolder; until then it is null unless a caller sets it, and
     * onBindViewHolder and openPersonProfile both read string resources from it.
     */
    public Context context;
    private SurveySessions surveySesions;
    /**
     * When false, onBindViewHolder attaches no click listeners.
     */
    private boolean clickable;
    private boolean secondaryClick;

    public SurveyPersonAdapter(SurveySessions surveySesions, boolean clickable, boolean p) {
        this.surveySesions = surveySesions;
        this.clickable = clickable;
        this.secondaryClick = p;
    }

    private void openPersonProfile(int position) {
        // The current activity is cast to SurveyActivity, so this must only run while a
        // SurveyActivity is current, or the cast throws ClassCastException.
        SurveyActivity activity = (SurveyActivity) EEPApp.getInstance().getCurrentActivity();
        if (secondaryClick) {
            // Uses the same index split as onBindViewHolder, so the opened profile matches the
            // tapped row.
            if (position < surveySesions.getInstructorList().size()) {
                SurveyPersonalInfo instructorInfo = surveySesions.getInstructorList().get(position).getPersonalInfo();
                activity.showInstructorMobFragment(instructorInfo, context.getString(R.string.egitmen_uppercase));
            } else {
                SurveyPersonalInfo observerInfo = surveySesions.getObserverList().get(position - surveySesions.getInstructorList().size()).getPersonalInfo();
                activity.showInstructorMobFragment(observerInfo, context.getString(R.string.gozetmen_uppercase));
            }
        } else {
            if (position < surveySesions.getInstructorList().size()) {
                SurveyPersonalInfo instructorInfo = surveySesions.getInstructorList().get(position).getPersonalInfo();
                activity.showInstructorFragment(instructorInfo, context.getString(R.string.egitmen_uppercase));
            } else {
                SurveyPersonalInfo observerInfo = surveySesions.getObserverList().get(position - surveySesions.getInstructorList().size()).getPersonalInfo();
                activity.showInstructorFragment(observerInfo, context.getString(R.string.gozetmen_uppercase));
            }
        }
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
        // With 3 instructors and 2 observers getItemCount is 5: positions 0 to 2 bind instructors,
        // and position 4 binds observer 4 - 3 = 1.
        if (position < surveySesions.getInstructorList().size()) {
            SurveyPersonalInfo instructorInfo = surveySesions.getInstructorList().get(position).getPersonalInfo();
            AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), instructorInfo.getPhotoURL(), holder.photo, R.drawable.avatar_dummy);
            holder.nameText.setText(instructorInfo.getName() + " " + instructorInfo.getSurname());

            String egitmen = context.getString(R.string.egitmen_uppercase)+":";
            holder.jobText.setText(egitmen);
        } else {
            SurveyPersonalInfo observerInfo = surveySesions.getObserverList().get(position - surveySesions.getInstructorList().size()).getPersonalInfo();
            AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), observerInfo.getPhotoURL(), holder.photo, R.drawable.avatar_dummy);
            holder.nameText.setText(observerInfo.getName() + " " + observerInfo.getSurname());

            String gozetmen = context.getString(R.string.gozetmen_uppercase)+":";
            holder.jobText.setText(gozetmen);
        }
        // The listeners capture the position from bind time. If the lists change without a rebind,
        // a tap opens whoever now sits at that index.
        if (clickable) {

            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonProfile(position);
                }
            });
            holder.jobText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonProfile(position);
                }
            });
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonProfile(position);
                }
            });
        }
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor takes no Context, and binding needs one for the
        // role strings.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View utile = inflater.from(parent.getContext()).inflate(R.layout.survey_mob_instructor_item, parent, false);
        return new PersonViewHolder(utile);
    }

    @Override
    public int getItemCount() {
        // Instructors and observers counted together; both lists must be non-null.
        return surveySesions.getInstructorList().size() + surveySesions.getObserverList().size();
    }
}
