/*
 * Builds the opening page of a question group: a Roman-numbered group title, a line giving the
 * group's position among all groups, and, on tablets, previous and next buttons. The group index
 * comes through the arguments and is read in onCreate(). On first inflation, onCreateView() reads
 * the list of groups from the hosting SurveyActivity's survey base; each group is a list of
 * questions, and the first question in a group supplies its name. The buttons hand navigation to
 * the activity's showPreviousGroup() and showNextGroup().
 */
package jaltero.lms.eep.fragments.survey;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveyQuestionGroupFragment extends BaseFragment
{
	private int   groupIndex;
	
	private View  rootView;
	
	public static SurveyQuestionGroupFragment newInstance( int groupIndex )
	{
		SurveyQuestionGroupFragment fragment = new SurveyQuestionGroupFragment();
		
		Bundle b = new Bundle();
		b.putInt( "GroupIndex", groupIndex );
		fragment.setArguments( b );
		return fragment;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Inflate the layout for this fragment
		if( rootView == null )
		{
			rootView = inflater.inflate( R.layout.survey_question_group_view, container, false );
			
			// Twenty numerals cover group indexes 0 to 19; index 2, for example, shows as "III".
			// groupIndex has to stay in that range for the lookup below.
			String[] romeNumerals = new String[20];
			
			romeNumerals[0] = "I";
			romeNumerals[1] = "II";
			romeNumerals[2] = "III";
			romeNumerals[3] = "IV";
			romeNumerals[4] = "V";
			romeNumerals[5] = "VI";
			romeNumerals[6] = "VII";
			romeNumerals[7] = "VIII";
			romeNumerals[8] = "IX";
			romeNumerals[9] = "X";
			romeNumerals[10] = "XI";
			romeNumerals[11] = "XII";
			romeNumerals[12] = "XIII";
			romeNumerals[13] = "XIV";
			romeNumerals[14] = "XV";
			romeNumerals[15] = "XVI";
			romeNumerals[16] = "XVII";
			romeNumerals[17] = "XVIII";
			romeNumerals[18] = "XIX";
			romeNumerals[19] = "XX";
			
			TextView tvGroupName = (EncTextView)rootView.findViewById( R.id.tv_group_name );
			SurveyActivity surveyActivity = (SurveyActivity)getActivity();
			// The group name is taken from the group's first question, so the group must hold at
			// least one question.
			SurveyQuestion question = surveyActivity.getSurveyBase().getQuestionsInGroup().get( groupIndex ).get( 0 );
			// An empty group name is replaced by the anket_diger_sorular string, so group index 0
			// with no name shows "I : " followed by that text.
			tvGroupName.setText( romeNumerals[groupIndex] + " : " + (question.getGroupName().length() > 0 ? question.getGroupName() : getString( R.string.anket_diger_sorular )) );
			
			EncTextView tvQuestionInfo = (EncTextView)rootView.findViewById( R.id.tv_question_info );
			// #[0] is replaced by the number of groups and #[1] by the one-based group number;
			// with 5 groups and groupIndex 2, they become 5 and 3.
			tvQuestionInfo.setText( getString( R.string.survey_group_header_info ).replace( "#[0]", "" + surveyActivity.getSurveyBase().getQuestionsInGroup().size() ).replace( "#[1]", "" + (groupIndex + 1) ) );
			
			if( EEPApp.getInstance().isTablet() )
			{
				TextView tvCurrentQuestion = (EncTextView)rootView.findViewById( R.id.tv_current_question );
				Button btnPrevious = (EncButton)rootView.findViewById( R.id.btn_previous );
				Button btnNext = (EncButton)rootView.findViewById( R.id.btn_next );
				
				// The first group gets a gray previous button, the last group gets a gray next
				// button, and any group in between gets two green ones. With only one group, index
				// 0 takes this branch and both buttons are gray. Both click listeners are set in
				// every case, so only the colour differs.
				if( groupIndex == 0 )
				{
					btnPrevious.setBackgroundResource( R.drawable.cornered_gray_button );
					if( surveyActivity.getSurveyBase().getQuestionsInGroup().size() > 1 )
					{
						btnNext.setBackgroundResource( R.drawable.cornered_green_button );
					}
					else
					{
						btnNext.setBackgroundResource( R.drawable.cornered_gray_button );
					}
				}
				else if( groupIndex >= (surveyActivity.getSurveyBase().getQuestionsInGroup().size() - 1) )
				{
					btnPrevious.setBackgroundResource( R.drawable.cornered_green_button );
					btnNext.setBackgroundResource( R.drawable.cornered_gray_button );
				}
				else
				{
					btnPrevious.setBackgroundResource( R.drawable.cornered_green_button );
					btnNext.setBackgroundResource( R.drawable.cornered_green_button );
				}
				
				// The two trailing spaces separate the label from the counter. The bold and
				// 0.8-size spans cover only the label's own length, so a counter such as "2/5"
				// keeps normal styling.
				String tvSoruGrubuText = getString( R.string.soru_grubu ) + "  ";
				String tvCurrentQuestionText = tvSoruGrubuText + (groupIndex + 1) + "/" + surveyActivity.getSurveyBase().getQuestionsInGroup().size();
				
				SpannableString spannable = new SpannableString( tvCurrentQuestionText );
				spannable.setSpan( new StyleSpan( Typeface.BOLD ), 0, getString( R.string.soru_grubu ).length(), 0 );
				spannable.setSpan( new RelativeSizeSpan( 0.8f ), 0, getString( R.string.soru_grubu ).length(), 0 );
				
				tvCurrentQuestion.setText( spannable );
				
				btnPrevious.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						// Moving between groups is left to the activity; this fragment keeps no
						// record of which group is current.
						surveyActivity.showPreviousGroup();
					}
				} );
				
				btnNext.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						surveyActivity.showNextGroup();
					}
				} );
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
			groupIndex = getArguments().getInt( "GroupIndex" );
		}
	}
	
}
