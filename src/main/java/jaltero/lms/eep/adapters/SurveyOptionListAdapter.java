package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.survey.SurveyOption;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveyOptionListAdapter extends ArrayAdapter<SurveyOption> {
    private Context context;
    /**
     * "-100" stands for no selection, so no check mark shows unless an option really has that
     * code.
     */
    public String selectedOptionCode = "-100";

    public SurveyOptionListAdapter(Context context, ArrayList<SurveyOption> options) {
        super(context, 0, options);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SurveyOption option = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout
                    .alertview_survey_list_question_item, parent, false);
        }
        // Lookup view for data population
        EncTextView optionText = (EncTextView) convertView.findViewById(R.id.tv_option);
        AppHelper.setHtmlText(this.context, optionText, option.getOptionText());
        // Removes any movement method that setHtmlText left on the text view, so taps on the text
        // are not handled by it.
        optionText.setMovementMethod(null);
        EncTextView check = (EncTextView) convertView.findViewById(R.id.tv_check);
        // Option codes are compared as strings.
        boolean checked = ("" + option.getOptionCode()).equals(selectedOptionCode);
        check.setVisibility(checked ? View.VISIBLE : View.GONE);
        // Return the completed view to render on screen
        return convertView;
    }
}
