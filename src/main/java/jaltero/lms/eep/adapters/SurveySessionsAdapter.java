/*
 * Lists survey sessions, each row showing the session code, start and end times reformatted from
 * server strings, a horizontal nested list of people, and a multi-line hall list. onBindViewHolder
 * builds a new SurveyPersonAdapter and LinearLayoutManager for the nested list on every bind. It
 * also rebuilds the hall text from scratch, so a recycled row shows only its own halls.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.survey.MobHalls;
import jaltero.lms.eep.datamodels.survey.SurveySessions;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveySessionsAdapter extends RecyclerView.Adapter<SurveySessionsAdapter.SessionViewHolder> {

    private Context context;
    private ArrayList<SurveySessions> sessions;

    public SurveySessionsAdapter(Context c, ArrayList<SurveySessions> sessions) {
        context = c;
        this.sessions = sessions;
    }


    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which the layout manager in
        // onBindViewHolder then uses.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_session_info_item, parent, false);

        return new SessionViewHolder(view);

    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        SurveySessions session = sessions.get(position);

        holder.sessionNo.setText(Integer.toString(session.getSessionCode()));
        // Server times in yyyy-MM-dd'T'HH:mm:ss form are parsed and shown as day.month.year
        // hours:minutes.
        holder.startDate.setText(AppHelper.formatDate(AppHelper.parseDate(session.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss"), "dd.MM.yyyy HH:mm"));
        holder.endDate.setText(AppHelper.formatDate(AppHelper.parseDate(session.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss"), "dd.MM.yyyy HH:mm"));

        SurveyPersonAdapter instructorsAdapter = new SurveyPersonAdapter(session, false, false);
        holder.instructorsList.setAdapter(instructorsAdapter);

        // The orientation is set horizontal here; setHasFixedSize tells the nested list that
        // adapter changes do not alter its own size.
        LinearLayoutManager sessionsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        sessionsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.instructorsList.setLayoutManager(sessionsLayoutManager);
        holder.instructorsList.setHasFixedSize(true);

        // With no halls, the whole halls row is removed from the layout.
        if (session.getHalls().size() == 0)
            holder.hallsRow.setVisibility(View.GONE);
        else
            holder.hallsRow.setVisibility(View.VISIBLE);

        // A recycled holder still carries the halls of its previous session
        holder.hall.setText("");

        // A newline goes only between entries: three halls give two newlines and none after the
        // last, each line reading hall - facility - city.
        int counter = 0;
        for (MobHalls hall: session.getHalls()) {
            String hallText = hall.getHallName() + " - " + hall.getFacilityName() + " - " + hall.getCity();
            holder.hall.append(hallText);

            if (counter < session.getHalls().size()-1)
                holder.hall.append("\n");

            counter++;
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {

        public EncTextView sessionNo;
        public EncTextView startDate;
        public EncTextView endDate;
        public EncTextView hall;
        public RecyclerView instructorsList;
        public TableRow hallsRow;

        public SessionViewHolder(View view) {
            super(view);

            sessionNo = (EncTextView) view.findViewById(R.id.tv_session_no);
            startDate = (EncTextView) view.findViewById(R.id.tv_session_start_date);
            endDate = (EncTextView) view.findViewById(R.id.tv_session_end_date);
            hall = (EncTextView) view.findViewById(R.id.tv_session_hall);
            instructorsList = (RecyclerView) view.findViewById(R.id.rv_session_instructors);
            hallsRow = (TableRow) view.findViewById(R.id.tableRowHalls);
        }
    }
}
