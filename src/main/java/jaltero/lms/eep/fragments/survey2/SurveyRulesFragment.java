/*
 * Shows the survey rules text, with its leading part in bold. onCreateView inflates the layout
 * once and caches it. newInstance passes an empty argument bundle, which onCreate reads but does
 * not use.
 */
package jaltero.lms.eep.fragments.survey2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveyRulesFragment extends BaseFragment {
    private View view;
    public static SurveyRulesFragment newInstance() {
        SurveyRulesFragment f = new SurveyRulesFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned on later calls, so the text is built only once.
        if (view == null) {
            view = inflater.inflate(R.layout.survey_rules_view, container, false);
            String str = getString(R.string.anket_kurallar_tum) + " " + getString(R.string.anket_kurallar_zorunludur);
            SpannableString spanString = new SpannableString(str);
            // Bold covers index 0 up to the first string's length, so the joining space and the
            // second string stay normal. With a 12-character first string, indexes 0 to 11 are
            // bold.
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.anket_kurallar_tum).length(), 0);

            EncTextView val = view.findViewById(R.id.tv_rules_value);
            val.setText(spanString);
        }
        return view;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

}
