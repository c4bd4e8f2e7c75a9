/*
 * Shows one survey question and lists its options in a RecyclerView, handing the survey-wide user
 * option answers to the option adapter. newInstance() stores a group index, a question index and a
 * hidden flag in the arguments, and onCreate() reads them back. onCreateView() uses them once, on
 * first inflation, to fetch the question from the hosting SurveyActivity and fill in the count
 * label, the mandatory marker, the question text and the option list. A negative group index makes
 * the lookup use the overall question index instead of a position within a group.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.SurveyOptionAdapter;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.datamodels.survey.UserOptionAnswer;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class SurveyGridQuestionFragment extends BaseFragment
{
	private View                rootView;
	/**
	 * Zero or more picks a group; a negative value means the question is looked up by
	 * questionIndex alone in onCreateView().
	 */
	private int                 groupIndex;
	private int                 questionIndex;
	private SurveyQuestion      question;
	private UserOptionAnswer[]  userAnswers;
	private boolean             hidden;
	
	/**
	 * questionIndexInGroup is the position inside the group when groupIndex is 0 or more, and the
	 * overall question position when groupIndex is negative. These three keys must match the ones
	 * onCreate() reads.
	 */
	public static SurveyGridQuestionFragment newInstance( int groupIndex, int questionIndexInGroup, boolean hidden )
	{
		SurveyGridQuestionFragment fragment = new SurveyGridQuestionFragment();
		
		Bundle b = new Bundle();
		b.putInt( "GroupIndex", groupIndex );
		b.putInt( "QuestionIndex", questionIndexInGroup );
		b.putBoolean( "IsHidden", hidden );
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
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
			groupIndex = getArguments().getInt( "GroupIndex" );
			questionIndex = getArguments().getInt( "QuestionIndex" );
			hidden = getArguments().getBoolean( "IsHidden" );
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Inflate the layout for this fragment
		if( rootView == null )
		{
			rootView = inflater.inflate( R.layout.survey_grid_question_view, container, false );
			// The host must be a SurveyActivity, or this cast throws.
			SurveyActivity surveyActivity = (SurveyActivity)getActivity();
			
			// The answers are read only when the view is first built, not on later calls to onCreateView().
			userAnswers = surveyActivity.getSurveyBase().getUserOptionAnswers();
			
			if( groupIndex >= 0 )
			{
				question = surveyActivity.getQuestionInGroup( groupIndex, questionIndex );
			}
			else
			{
				question = surveyActivity.getQuestion( questionIndex );
			}
			
			EncTextView tvQuestionCount = rootView.findViewById( R.id.tv_question_count );
			if( surveyActivity.getSurveyBase().isHasSession() )
			{
				// With a session, the label adds one to the zero-based session index, so index 0
				// shows as "1:". Without one, it shows the survey order as stored.
				tvQuestionCount.setText( getString( R.string.soru ) + " " + ( question.getIndexForSession() + 1 ) + ":" );
			}
			else
			{
				tvQuestionCount.setText( getString( R.string.soru ) + " " + question.getSurveyQuestionOrder() + ":" );
			}
			
			// tv_question_mandatory_text
			EncTextView tvQuestionMandatoryText = rootView.findViewById( R.id.tv_question_mandatory_text );
			tvQuestionMandatoryText.setVisibility( question.isCompulsory() ? View.VISIBLE : View.GONE );
			
			EncTextView tvQuestion = rootView.findViewById( R.id.tv_question );
			AppHelper.setHtmlText( getContext(), tvQuestion, question.getQuestionText() );
			
			RecyclerView optionsList = rootView.findViewById( R.id.rv_options );
			
			LinearLayoutManager layoutManager;
			// Tablets lay the options out in a single horizontal row, and phones in a vertical
			// column.
			layoutManager = new LinearLayoutManager( getActivity(), EEPApp.getInstance().isTablet() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false );
			layoutManager.setItemPrefetchEnabled( false );
			layoutManager.setMeasurementCacheEnabled( false );
			optionsList.setLayoutManager( layoutManager );
			optionsList.getLayoutManager().setAutoMeasureEnabled( true );
			optionsList.setNestedScrollingEnabled( false );
			optionsList.setHasFixedSize( true );
			
			optionsList.setAdapter( new SurveyOptionAdapter( question, userAnswers ) );
			
			if( hidden )
			{
				// A hidden question is still built and filled in; it is only drawn at half
				// opacity.
				rootView.setAlpha( 0.5f );
			}
		}
		
		return rootView;
	}
}
