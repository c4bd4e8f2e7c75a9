/*
 * Shows a single-choice survey question. The current answer appears on a button, and the answer is
 * changed by picking from a list in a dialog. The question's answer list is shared state: entry 0
 * holds the chosen option code as a string, and the list click handler, the Cancel button and
 * updateAnswerLabel() all read or replace it. A tap on the button first runs
 * resolveSelectedOption() to remember the current answer and then opens the dialog. Cancel writes
 * the remembered value back, while Finish keeps the new pick and asks SurveyActivity to refresh
 * the page.
 */
package jaltero.lms.eep.fragments.survey;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.SurveyOptionListAdapter;
import jaltero.lms.eep.datamodels.survey.SurveyOption;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveyListQuestionFragment extends BaseFragment
{
	private View                    rootView;
	private int                     groupIndex;
	private int                     questionIndex;
	private SurveyQuestion          question;
	private boolean                 hidden;
	
	/**
	 * This is the answer code saved before the dialog opens, and Cancel writes it back as the only
	 * answer. It starts empty, so if the first resolve finds no matching code, Cancel stores this
	 * empty string.
	 */
	private String                  selectedAnswerText = "";
	
	private EncButton               surveyInfoButton;
	
	/**
	 * A new adapter is created each time the dialog opens. The item click handler updates its
	 * selectedOptionCode and redraws it.
	 */
	private SurveyOptionListAdapter optionAdapter;
	
	/**
	 * An empty answer list or a "-100" answer gives "-100". Otherwise this is the code, as a
	 * string, of the option whose code matches answer 0. If no code matches, the previous value stays.
	 */
	private void resolveSelectedOption()
	{
		if( question.getAnswers().size() == 0 )
		{
			selectedAnswerText = "-100";
		}
		else
		{
			if( question.getAnswers().get( 0 ).equals( "-100" ) )
			{
				selectedAnswerText = "-100";
			}
			else
			{
				for( SurveyOption option : question.getOptions() )
				{
					// Option codes are ints and answers are strings, so the code is turned into a
					// string before the comparison; for example, code 3 matches the answer "3".
					if( ("" + option.getOptionCode()).equals( question.getAnswers().get( 0 ) ) )
					{
						selectedAnswerText = "" + option.getOptionCode();
						break;
					}
				}
			}
		}
		
	}
	
	private void showOptionsDialog()
	{
		// The dialog and its inflater come from the app's current activity rather than from this
		// fragment's context.
		AlertDialog.Builder builder = new AlertDialog.Builder( EEPApp.getInstance().getCurrentActivity() );
		builder.setView( EEPApp.getInstance().getCurrentActivity().getLayoutInflater().inflate( R.layout.alertview_survey_list_question, null ) );
		
		final AlertDialog dialog = builder.create();
		
		dialog.show();
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The params copy the dialog window's attributes after show(), so writing them back
		// changes only the width and height set below.
		lp.copyFrom( dialog.getWindow().getAttributes() );
		
		Point size = new Point();
		EEPApp.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getSize( size );
		
		if( EEPApp.getInstance().isTablet() )
		{
			// On a tablet the dialog takes 60% of the screen width and 70% of its height; a 1280
			// by 800 pixel display gives a 768 by 560 dialog.
			lp.width = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
			lp.height = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
		}
		else
		{
			// On a phone it takes 90% by 75%; a 1080 by 1920 display gives 972 by 1440.
			lp.width = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
			lp.height = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.75);
		}
		
		dialog.getWindow().setAttributes( lp );
		
		EncButton btnCancel = (EncButton)dialog.findViewById( R.id.btn_cancel );
		btnCancel.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				// This discards any pick made in the list by restoring the answer that
				// resolveSelectedOption() saved before the dialog opened.
				question.getAnswers().clear();
				question.getAnswers().add( selectedAnswerText );
				
				updateAnswerLabel();
				
				dialog.dismiss();
			}
		} );
		
		EncButton btnFinish = (EncButton)dialog.findViewById( R.id.btn_finish );
		btnFinish.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				// Keeps whatever was picked in the list and asks the activity to refresh the page.
				updateAnswerLabel();
				
				SurveyActivity surveyActivity = (SurveyActivity)getActivity();
				surveyActivity.refreshSurveyPage();
				
				dialog.dismiss();
			}
		} );
		
		ListView lvOptions = (ListView)dialog.findViewById( R.id.lv_options );
		
		final ArrayList<SurveyOption> options = question.getOptions();
		// The placeholder is added at position 0 only when the list does not already start with
		// code -100, so reopening the dialog on a list that already has it adds no second copy. An
		// empty option list gets no placeholder.
		if( options.size() > 0 && options.get( 0 ).getOptionCode() != -100 )
		{
			// Placeholder entry meaning that no option is selected
			SurveyOption optNone = new SurveyOption( getString( R.string.seciniz ), -100, -1 );
			options.add( 0, optNone );
		}
		
		// An empty answer list gets the placeholder code, so the read of entry 0 just below always
		// finds a value.
		if( question.getAnswers().size() == 0 )
		{
			question.getAnswers().add( "-100" );
		}
		
		optionAdapter = new SurveyOptionListAdapter( getContext(), options );
		
		optionAdapter.selectedOptionCode = question.getAnswers().get( 0 );
		
		lvOptions.setAdapter( optionAdapter );
		
		lvOptions.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> adapterView, final View view, int i, long l )
			{
				question.getAnswers().clear();
				// This replaces the answer with the code of the tapped row, read by position from
				// getOptions(), the same getter whose result was given to the adapter. The change
				// takes effect at once; only Cancel reverts it.
				question.getAnswers().add( "" + question.getOptions().get( i ).getOptionCode() );
				
				optionAdapter.selectedOptionCode = question.getAnswers().get( 0 );
				optionAdapter.notifyDataSetChanged();
			}
		} );
	}
	
	private void updateAnswerLabel()
	{
		// The button shows the seciniz string when there is no answer or the answer is "-100".
		// Otherwise it shows the text of the option whose code matches answer 0, and if none
		// matches, the button keeps its current text.
		if( question.getAnswers().size() == 0 )
		{
			surveyInfoButton.setText( getString( R.string.seciniz ) );
		}
		else
		{
			if( question.getAnswers().get( 0 ).equals( "-100" ) )
			{
				surveyInfoButton.setText( getString( R.string.seciniz ) );
			}
			else
			{
				for( SurveyOption option : question.getOptions() )
				{
					if( ("" + option.getOptionCode()).equals( question.getAnswers().get( 0 ) ) )
					{
						AppHelper.setHtmlText( getContext(), surveyInfoButton, option.getOptionText() );
						break;
					}
				}
			}
		}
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
	
	public static SurveyListQuestionFragment newInstance( int groupIndex, int questionIndexInGroup, boolean hidden )
	{
		SurveyListQuestionFragment fragment = new SurveyListQuestionFragment();
		
		Bundle b = new Bundle();
		b.putInt( "GroupIndex", groupIndex );
		b.putInt( "QuestionIndex", questionIndexInGroup );
		b.putBoolean( "IsHidden", hidden );
		fragment.setArguments( b );
		return fragment;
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
			rootView = inflater.inflate( R.layout.survey_list_question_view, container, false );
			SurveyActivity surveyActivity = (SurveyActivity)getActivity();
			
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
			
			// The button label is set here from whatever answer the question already holds, before
			// any dialog has opened.
			surveyInfoButton = rootView.findViewById( R.id.btn_survey_info );
			
			updateAnswerLabel();
			
			surveyInfoButton.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					// This must run before showOptionsDialog(), which may add a "-100" answer, so
					// the saved value reflects the answer as it was before the dialog.
					resolveSelectedOption();
					showOptionsDialog();
				}
			} );
			
			// A hidden question is dimmed to half opacity, but its button listener is set just the
			// same.
			if( hidden )
			{
				rootView.setAlpha( 0.5f );
			}
		}
		
		return rootView;
	}
	
}
