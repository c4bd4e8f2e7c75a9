/*
 * Shows one exam attempt's result page. The header (exam name, duration, date and question count)
 * comes from the static exam and unit objects stored by newInstance. With a network connection it
 * then requests the unit by id and fills in the pass/fail state, score statistics, answer counts
 * per criterion, the question list and a row for each earlier attempt. The order is newInstance,
 * then onCreate clearing the lists, then onCreateView binding views and calling
 * populateExamResult, then the asynchronous response filling the lists and wiring the filter
 * button. The filter dialog rebuilds the question adapter from a filtered copy of questionList and
 * leaves questionList itself untouched.
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.ExamCriteriaAdapter;
import jaltero.lms.eep.adapters.ExamResultAdapter;
import jaltero.lms.eep.adapters.FilterListAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.exam.ExamFilters;
import jaltero.lms.eep.datamodels.exam.ExamGroup;
import jaltero.lms.eep.datamodels.exam.ExamResultCriteria;
import jaltero.lms.eep.datamodels.exam.ExamResultQuestion;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamResultFragment extends BaseFragment {

	/**
	 * Inflated once and kept. Later onCreateView calls return this same view without binding or
	 * requesting again.
	 */
	private View rootView;
	private EncTextView examName,
			examDescription,
			durationValue,
			passingScoreValue,
			questionCountValue,
			scoreValue, correctAnswerValue, wrongAnswerValue, emptyAnswerValue, otherValue;
	/**
	 * The three static fields belong to the class, not to an instance. The most recent newInstance
	 * call decides which id is requested and which exam and unit every instance shows.
	 */
	private static int examId;
	private EncTextView highestScoreValue, lowestScoreValue, averageValue;
	private EncButton filterButton, cancelFilterButton, applyFilterButton;
	private LinearLayout questionFilterLayout;
	private LinearLayout previousExamsLayout;
	private RecyclerView questionsRecyclerView;
	/**
	 * Replaced with a new adapter after the response arrives and again on each applied filter. It
	 * is public, so it is reachable from outside the fragment.
	 */
	public ExamResultAdapter questionAdapter;
	private EncTextView resultIconView, resultTextView;
	/**
	 * Reassigned from the questions RecyclerView each time a new adapter is installed.
	 */
	public LinearLayoutManager layoutManager;
	private RecyclerView criteriaRecyclerView;
	private static ActivityExam activityExam;
	private static ActivityUnit activityUnit;
	/**
	 * Filled only from the "questionCriteria" array of the response. Entries whose user score
	 * divided by criterion score is NaN are skipped.
	 */
	private ArrayList<ExamResultCriteria> criteriaList = new ArrayList<>();
	/**
	 * Holds every question from the response. Filters work on copies, so this list always keeps
	 * the full set.
	 */
	private ArrayList<ExamResultQuestion> questionList = new ArrayList<>();
	/**
	 * Filled from the "exams" array. Only its first entry is read, as the pass mark for earlier
	 * attempts.
	 */
	private ArrayList<ExamGroup> examGroupList = new ArrayList<>();
	/**
	 * Built when the instance is constructed, through the app singleton's current activity. The
	 * array index doubles as the filter id in showFilterDialog, so this order must match the ids
	 * declared below.
	 */
	public String[] filterLabels = { EEPApp.getInstance().getCurrentActivity().getString(R.string.filter_tumu),
			EEPApp.getInstance().getCurrentActivity().getString(R.string.filter_yanlis),
			EEPApp.getInstance().getCurrentActivity().getString(R.string.filter_dogru),
			EEPApp.getInstance().getCurrentActivity().getString(R.string.filter_bos),
			EEPApp.getInstance().getCurrentActivity().getString(R.string.filter_diger) };
	/**
	 * Each id picks the question status kept by the filter: wrong keeps status 0, correct keeps 1,
	 * empty keeps 2, other keeps 3, and all keeps every question.
	 */
	public int filterAllId = 0, filterWrongId = 1, filterCorrectId = 2,
			filterEmptyId = 3, filterOtherId = 4;

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
        // Sets the title on every resume, so it is restored when the fragment returns to the
        // foreground.
        setTitleRes(R.string.sinav_sonucu_baslik);
	}

	/**
	 * Starts the page with empty lists; they are filled from the unit response.
	 */
	private void initialize() {
		// Runs from onCreate, before onCreateView starts the request whose callback appends to
		// these lists.
		criteriaList.clear();
		questionList.clear();
		examGroupList.clear();
	}

	/**
	 * Shows criteriaList with a vertical manager in reverse layout, so item 0 sits at the bottom
	 * and the last criterion at the top. Called from the response handler once criteriaList has
	 * been filled.
	 */
	public void setupCriteriaList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);

		// Prefetch and the measurement cache are turned off, and auto-measure is turned on below.
		// Together they have the list measure its children directly each layout pass.
		layoutManager.setItemPrefetchEnabled(false);
		layoutManager.setMeasurementCacheEnabled(false);

		criteriaRecyclerView.setLayoutManager(layoutManager);
		criteriaRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
		// With nested scrolling off, this list does not take part in nested scrolling with an
		// enclosing scrolling parent.
		criteriaRecyclerView.setNestedScrollingEnabled(false);
		// Tells RecyclerView that adapter content changes do not change the view's own size.
		criteriaRecyclerView.setHasFixedSize(true);

		// The adapter receives criteriaList itself, the same list the response handler filled.
		ExamCriteriaAdapter examCriteriaAdapter = new ExamCriteriaAdapter(criteriaList);
		criteriaRecyclerView.setAdapter(examCriteriaAdapter);
	}
	/**
	 * Writes the fields that come from the static exam and unit straight away. The
	 * network-dependent fields are filled later, in the callback of getUnitById.
	 */
	public void populateExamResult() {
		// The duration is split by 60 into the first two fields, and ":00" is appended. For
		// example, 135 gives second = 15 and min = 2, shown as "02:15:00".
		int min = activityExam.getDuration();
		int second = min % 60;
		min /= 60;
		DecimalFormat df = new DecimalFormat("#.##");
		durationValue.setText(String.format("%02d",min) + ":" + String.format("%02d", second) + ":" + "00");
		examName.setText(activityExam.getTitle());
		final String date = activityUnit.getEndedOn();
		String datepattern = "yyyy-MM-dd'T'HH:mm:ss";
		// The raw end date is cut down with the pattern and parsed back into a Date. Only the
		// string form of that Date is used afterwards.
		String temp = AppHelper.truncateToPattern(date, datepattern);
		Date date1 = AppHelper.parseDate(AppHelper.truncateToPattern(date,datepattern),datepattern);
		// Date.toString yields "EEE MMM dd HH:mm:ss zzz yyyy". After splitting on spaces, index 1
		// is the month, 2 the day, 3 the time, 4 the zone and 5 the year.
		String[] week = date1.toString().split(" ");
		String[] temp2 = temp.split("-");
		// Drops the last three characters of HH:mm:ss, leaving HH:mm.
		String tempHour = week[3].substring(0, week[3].length()-3);
		String examInfo = getString(R.string.sinav_sonucu_sinav_info);
		// The string resource holds the placeholders "#[0]" and "#[1]". The first becomes "dd MMM
		// yyyy HH:mm " and the second becomes the exam title.
		examInfo = examInfo.replace("#[0]", week[2] + " " + week[1] + " " + week[5] +" " +
				tempHour +" ");
		examInfo = examInfo.replace("#[1]",activityExam.getTitle());
		examDescription.setText(examInfo);
		// "%02d" pads to at least two digits: 7 becomes "07", while 123 stays "123".
		questionCountValue.setText(String.format("%02d",activityExam.getNumberOfQuestions()));

		// Without a connection no request is made and no progress is shown. The score fields,
		// counts and lists keep whatever the layout defines.
		if(EEPApp.getInstance().isNetworkConnected()) {
			showProgress();

			WebApi.getUnitById(getContext(), examId, new ResponseCallback() {
				@Override
				public void onFailure(IOException e,String message) {
						// A failed request only hides the progress indicator. The page keeps its
						// header values.
						hideProgress();
				}
				@Override
				public void onResponse(final String responseString) {
					// The response can arrive after the fragment has left its activity. getString
					// and getContext below need it attached, so the handler stops here in that
					// case.
					if (!isAdded()) return;
					try {
						JSONObject result = new JSONObject(responseString);
						DecimalFormat precision = new DecimalFormat("#0.00");
						// Starts as an empty unit, so the previousExamResults check further down
						// still has an object to read when the response has no "unit" key.
						ActivityUnit unit = new ActivityUnit();
						if (result.has("unit")) {
							unit = new Gson().fromJson(result.getString("unit"), ActivityUnit.class);
							// A success status above zero shows the "check" icon text in green
							// with the passed message. Zero or below shows "delete" in red with
							// the failed message.
							if (unit.getSuccessStatus() > 0) {
								resultIconView.setText("check");
								resultIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
								resultTextView.setText(getString(R.string.sinav_sonucu_basarili));
							} else {
								resultIconView.setText("delete");
								resultIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
								resultTextView.setText(getString(R.string.sinav_sonucu_basarisiz));
							}
							// Each statistic shows "-" when missing, and otherwise uses the
							// "#0.00" format: 7.5 becomes "7.50" and 0.5 becomes "0.50".
							if (unit.getTotalMaxPoint() == null) {
								highestScoreValue.setText("-");
							} else {
								highestScoreValue.setText(precision.format(unit.getTotalMaxPoint()));
							}
							if (unit.getTotalMinPoint() == null) {
								lowestScoreValue.setText("-");
							} else {
								lowestScoreValue.setText(precision.format(unit.getTotalMinPoint()));
							}
							if (unit.getAveragePoint() == null) {
								averageValue.setText("-");
							} else {
								averageValue.setText(precision.format(unit.getAveragePoint()));
							}
							if (unit.getScore() == null) {
								scoreValue.setText("-");
							} else {
								scoreValue.setText(precision.format(unit.getScore()));
							}
						}
						if (result.has("questionCriteria")) {
							JSONArray criteriaArray = result.getJSONArray("questionCriteria");
							for (int i = 0; i < criteriaArray.length(); i++) {
								ExamResultCriteria exmRes = new Gson().fromJson(criteriaArray.getJSONObject(i).toString(), ExamResultCriteria.class);
								// The quotient is NaN when both scores are 0 (0/0), so that
								// criterion is dropped. A nonzero user score over a criterion
								// score of 0 gives Infinity, not NaN, so it is kept.
								if (!Double.isNaN(exmRes.getUserScore().doubleValue() / exmRes.getCriterionScore().doubleValue())) {
									criteriaList.add(exmRes);
								}
							}
						}
				        // The counters add up only the criteria kept by the NaN check above.
				        int empty = 0;
                        int wrong = 0;
                        int correct = 0;
                        int other = 0;
						int total = 0;
						for(int i = 0; i < criteriaList.size(); i++) {
							empty += criteriaList.get(i).getNumOfEmpty();
							correct += criteriaList.get(i).getNumOfCorrect();
							wrong += criteriaList.get(i).getNumOfWrong();
							total += criteriaList.get(i).getNumOfTotal();
						}
						// "Other" is whatever the three named counts leave of the total. For
						// example, total 20 with empty 2, wrong 5 and correct 10 gives other = 20
						// - 17 = 3.
						other = total - (empty + wrong + correct);
						emptyAnswerValue.setText(String.format("%02d",empty));
						otherValue.setText(String.format("%02d",other));
						wrongAnswerValue.setText(String.format("%02d",wrong));
						correctAnswerValue.setText(String.format("%02d",correct));
						// Called after criteriaList is complete, since the adapter is built from
						// it here.
						setupCriteriaList();
						if (result.has("questions")) {
							JSONArray jsonArrayQuestion = result.getJSONArray("questions");
							for (int i = 0; i < jsonArrayQuestion.length(); i++)
								questionList.add(new Gson().fromJson(jsonArrayQuestion.getJSONObject(i).toString(), ExamResultQuestion.class));
						}
						// The exam groups must be loaded before the rows for earlier attempts are
						// built below, because those rows read the first group's pass mark.
						if (result.has("exams")) {
							JSONArray jsonArrayExams = result.getJSONArray("exams");
							for (int i = 0; i < jsonArrayExams.length(); i++)
								examGroupList.add(new Gson().fromJson(jsonArrayExams.getJSONObject(i).toString(), ExamGroup.class));
						}
						// A null array hides the section. Otherwise one horizontal row is appended
						// per earlier attempt: the date, a score group, then a pass/fail icon.
						if(unit.previousExamResults == null) {
							previousExamsLayout.setVisibility(View.GONE);
						}
						else {
							previousExamsLayout.setVisibility(View.VISIBLE);

							for (int i = 0; i < unit.previousExamResults.length; i++) {
								LinearLayout previousExamLayout = new LinearLayout(getContext());
								previousExamLayout.setOrientation(LinearLayout.HORIZONTAL);
								previousExamLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								previousExamLayout.setBackgroundResource(R.drawable.rectangulershapewithoutpadding);

								// The date column uses weight 3. The score value has weight 3
								// inside its own wrap-content group, and the icon uses weight 1.
								LinearLayout.LayoutParams previousExamTittleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
								previousExamTittleParam.setMargins(AppHelper.dpToPx(25), AppHelper.dpToPx(10), AppHelper.dpToPx(10), AppHelper.dpToPx(10));
								previousExamTittleParam.gravity = Gravity.CENTER;

								String fetchedDate = unit.previousExamResults[i].getOnDate();
								String date_pattern = "yyyy-MM-dd'T'HH:mm:ss";
								Date date_ = AppHelper.parseDate(AppHelper.truncateToPattern(fetchedDate, date_pattern), date_pattern);
								// The same Date.toString split as in the header, here shown as
								// "MMM dd, yyyy" from parts 1, 2 and 5.
								String[] date_parts = date_.toString().split(" ");

								EncTextView previousExamTittle = new EncTextView(getContext());
								previousExamTittle.setLayoutParams(previousExamTittleParam);
								previousExamTittle.setText(date_parts[1] + " " + date_parts[2] + ", " + date_parts[5]);
								previousExamTittle.setFont(0);
								previousExamTittle.setTextColor(ContextCompat.getColor(getContext(), R.color.blue9));
								previousExamTittle.setTextSize(12);
								previousExamLayout.addView(previousExamTittle);

								LinearLayout.LayoutParams previousExamScoreParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
								previousExamScoreParam.setMargins(AppHelper.dpToPx(10), AppHelper.dpToPx(10), AppHelper.dpToPx(10), AppHelper.dpToPx(10));

								LinearLayout scoreLayout = new LinearLayout(getContext());
								scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
								scoreLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

								EncTextView previousExamScore = new EncTextView(getContext());
								previousExamScore.setLayoutParams(previousExamScoreParam);
								// Formatted with the same "#0.00" pattern as the header
								// statistics.
								previousExamScore.setText(precision.format(unit.previousExamResults[i].getPoints()));
								previousExamScore.setFont(3);
								previousExamScore.setTextColor(ContextCompat.getColor(getContext(), R.color.blue9));
								previousExamScore.setTextSize(16);
								scoreLayout.addView(previousExamScore);

								LinearLayout.LayoutParams scoreTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								scoreTextParam.setMargins(0, AppHelper.dpToPx(10), 0,
										AppHelper.dpToPx(10));
								scoreTextParam.gravity = Gravity.CENTER;

								EncTextView scoreText = new EncTextView(getContext());
								scoreText.setLayoutParams(scoreTextParam);
								scoreText.setText(getString(R.string.sinav_sonucu_puan));
								scoreText.setFont(0);
								scoreText.setGravity(Gravity.BOTTOM);
								scoreText.setTextColor(ContextCompat.getColor(getContext(), R.color.activityDetailTextColor1));
								scoreText.setTextSize(12);
								scoreLayout.addView(scoreText);
								previousExamLayout.addView(scoreLayout);

								LinearLayout.LayoutParams previousExamResultParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								previousExamResultParam.setMargins(0, AppHelper.dpToPx(10), 0,
										AppHelper.dpToPx(10));

								EncTextView previousExamResult = new EncTextView(getContext());
								previousExamResult.setLayoutParams(previousExamResultParam);
								previousExamResult.setFont(4);
								previousExamResult.setGravity(Gravity.CENTER);
								previousExamResult.setTextColor(ContextCompat.getColor(getContext(), R.color.activityDetailTextColor1));
								previousExamResult.setTextSize(20);

								// intValue drops the fraction before the comparison, so 59.9
								// points becomes 59 and fails a minimum of 60. This comparison
								// needs examGroupList to be non-empty whenever earlier results
								// exist.
								if (unit.previousExamResults[i].getPoints().intValue() >= examGroupList.get(0).getMinPoint()){
									previousExamResult.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
									previousExamResult.setText("check");
								}
								else {
									previousExamResult.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
									previousExamResult.setText("delete");
								}
								previousExamLayout.addView(previousExamResult);
								previousExamsLayout.addView(previousExamLayout);
							}
						}
                        // With no questions the filter row is hidden, so the filter dialog cannot
                        // be opened for an empty list.
                        if (questionList.size() == 0) {
                            questionFilterLayout.setVisibility(View.GONE);
                        }

						// The pass mark shown comes from the static exam object, not from the
						// response.
						passingScoreValue.setText(String.format("%02d",activityExam.getMinPoint()));

						// The adapter gets the full lists and a reference to this fragment.
						questionAdapter = new ExamResultAdapter(questionList,
                                criteriaList, ExamResultFragment.this);
						LinearLayoutManager llm = new LinearLayoutManager(
								getActivity(), LinearLayoutManager.VERTICAL, false);

						// Looked up again from rootView before the manager, adapter and divider
						// are attached.
						questionsRecyclerView = rootView.findViewById(R.id.questions_lists_recyler_view);
						questionsRecyclerView.setNestedScrollingEnabled(false);

						questionsRecyclerView.setLayoutManager(llm);
						questionsRecyclerView.setAdapter(questionAdapter);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
						questionsRecyclerView.addItemDecoration(dividerItemDecoration);
						layoutManager = (LinearLayoutManager) questionsRecyclerView
								.getLayoutManager();
						// The filter button gets its listener only here, after a successful parse.
						// If the request never succeeds, nothing in this class sets a listener on
						// it.
						filterButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								showFilterDialog();
							}
						});
					} catch (JSONException e) {
						// A malformed response is only logged. The fields already set stay on
						// screen, and progress is hidden just below.
						e.printStackTrace();
					}
					// Reached after both a successful parse and a JSONException.
					hideProgress();
				}
			});
		}

	}
	/**
	 * Builds one ExamFilters per label with id equal to its index, shows them as a single-choice
	 * list, and applies the chosen filter when the apply button is pressed.
	 */
	public void showFilterDialog() {
		ArrayList<ExamFilters> filterList = new ArrayList<ExamFilters>();
		for (int i = 0; i < filterLabels.length; i++){
			ExamFilters examFilters = new ExamFilters();
			examFilters.setFilterID(i);
			examFilters.setFilterName(filterLabels[i]);
			filterList.add(examFilters);
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View mView = getActivity().getLayoutInflater().inflate(R.layout.filters_exam_result, null);
		alertDialog.setView(mView);
		final AlertDialog dialog = alertDialog.create();
		RelativeLayout relativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_filters_list);
		applyFilterButton = (EncButton) mView.findViewById(R.id.btn_filter_result);
		cancelFilterButton = (EncButton) mView.findViewById(R.id.btn_cancel_filter_result);
		ListView filterListView = (ListView)mView.findViewById(R.id.dialogFiltersList);
		final FilterListAdapter adapter = new FilterListAdapter(getActivity(), filterList);
		filterListView.setAdapter(adapter);
		filterListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every selection before marking the tapped row, so at most one filter is
				// selected. setFilters then hands the updated list back to the adapter.
				for(int i = 0; i < filterList.size(); i++)
					filterList.get(i).setSelected(false);
				filterList.get(position).setSelected(true);
				filterList.get(position).setSelected(true);
				adapter.setFilters(filterList);
			}
		});
		cancelFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		applyFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Takes the first selected filter. If nothing is selected, a message dialog is
				// shown and the filter dialog stays open.
				boolean filterFlag = false;
				int filterId = 0;
				for (int i = 0; i < filterList.size(); i++){
					if (filterList.get(i).isSelected()) {
						filterFlag = true;
						filterId = filterList.get(i).getFilterID();
						break;
					}
				}
				if(filterFlag) {
					// filterList.get(filterId) finds the tapped filter because each id equals its
					// index in filterList.
					filterButton.setText(filterList.get(filterId).getFilterName());
					// Both lists are copied, so removing items below never touches questionList or
					// criteriaList. Each later filter starts again from the full set.
					ArrayList<ExamResultQuestion> resultAdapterQuestionList = new ArrayList<>();
					resultAdapterQuestionList.addAll(questionList);
					ArrayList<ExamResultCriteria> resultAdapterCriteriaList = new ArrayList<>();
					resultAdapterCriteriaList.addAll(criteriaList);
					// "All" keeps the copy unchanged. Each branch then installs a new adapter and
					// manager on the same RecyclerView.
					if(filterId == filterAllId) {
						questionAdapter = new ExamResultAdapter(resultAdapterQuestionList,
                                resultAdapterCriteriaList, ExamResultFragment.this);
						LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
						questionsRecyclerView = (RecyclerView)rootView.findViewById(R.id.questions_lists_recyler_view);
						questionsRecyclerView.setNestedScrollingEnabled(false);
						questionsRecyclerView.setLayoutManager(llm);
						questionsRecyclerView.setAdapter(questionAdapter);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
						questionsRecyclerView.addItemDecoration(dividerItemDecoration);
						layoutManager = (LinearLayoutManager) questionsRecyclerView.getLayoutManager();
					}
					else if(filterId == filterWrongId) {
						// The i-- step rechecks the element that moved into the removed slot. For
						// statuses [1,0,2] under "wrong": index 0 is removed, leaving [0,2]; index
						// 0 is kept; index 1 is removed, leaving [0].
						for (int i = 0; i < resultAdapterQuestionList.size(); i++) {
							if (resultAdapterQuestionList.get(i).getStatus() != 0) {
								resultAdapterQuestionList.remove(i);
								i--;
							}
						}
						questionAdapter = new ExamResultAdapter(resultAdapterQuestionList,
                                resultAdapterCriteriaList, ExamResultFragment.this);
						LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
						questionsRecyclerView = (RecyclerView)rootView.findViewById(R.id.questions_lists_recyler_view);
						questionsRecyclerView.setNestedScrollingEnabled(false);
						questionsRecyclerView.setLayoutManager(llm);
						questionsRecyclerView.setAdapter(questionAdapter);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
						questionsRecyclerView.addItemDecoration(dividerItemDecoration);
						layoutManager = (LinearLayoutManager) questionsRecyclerView.getLayoutManager();
					}
					else if(filterId == filterCorrectId) {
						// Same removal loop, keeping only status 1.
						for (int i = 0; i < resultAdapterQuestionList.size(); i++) {
							if (resultAdapterQuestionList.get(i).getStatus() != 1) {
								resultAdapterQuestionList.remove(i);
								i--;
							}
						}
						questionAdapter = new ExamResultAdapter(resultAdapterQuestionList,
                                resultAdapterCriteriaList, ExamResultFragment.this);
						LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
						questionsRecyclerView = (RecyclerView)rootView.findViewById(R.id.questions_lists_recyler_view);
						questionsRecyclerView.setNestedScrollingEnabled(false);
						questionsRecyclerView.setLayoutManager(llm);
						questionsRecyclerView.setAdapter(questionAdapter);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
						questionsRecyclerView.addItemDecoration(dividerItemDecoration);
						layoutManager = (LinearLayoutManager) questionsRecyclerView.getLayoutManager();
					}
					else if(filterId == filterEmptyId) {
						// Same removal loop, keeping only status 2.
						for (int i = 0; i < resultAdapterQuestionList.size(); i++) {
							if (resultAdapterQuestionList.get(i).getStatus() != 2) {
								resultAdapterQuestionList.remove(i);
								i--;
							}
						}
						questionAdapter = new ExamResultAdapter(resultAdapterQuestionList,
                                resultAdapterCriteriaList, ExamResultFragment.this);
						LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
						questionsRecyclerView = (RecyclerView)rootView.findViewById(R.id.questions_lists_recyler_view);
						questionsRecyclerView.setNestedScrollingEnabled(false);
						questionsRecyclerView.setLayoutManager(llm);
						questionsRecyclerView.setAdapter(questionAdapter);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
						questionsRecyclerView.addItemDecoration(dividerItemDecoration);
						layoutManager = (LinearLayoutManager) questionsRecyclerView.getLayoutManager();
					}
					else if(filterId == filterOtherId) {
						// Same removal loop, keeping only status 3.
						for (int i = 0; i < resultAdapterQuestionList.size(); i++) {
							if (resultAdapterQuestionList.get(i).getStatus() != 3) {
								resultAdapterQuestionList.remove(i);
								i--;
							}
						}
						questionAdapter = new ExamResultAdapter(resultAdapterQuestionList,
                                resultAdapterCriteriaList, ExamResultFragment.this);
						LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
						questionsRecyclerView = (RecyclerView)rootView.findViewById(R.id.questions_lists_recyler_view);
						questionsRecyclerView.setNestedScrollingEnabled(false);
						questionsRecyclerView.setLayoutManager(llm);
						questionsRecyclerView.setAdapter(questionAdapter);
						DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
						questionsRecyclerView.addItemDecoration(dividerItemDecoration);
						layoutManager = (LinearLayoutManager) questionsRecyclerView.getLayoutManager();
					}
					// The dialog closes only after a filter has been applied.
					dialog.cancel();
				}
				else {
					AppHelper.showMessageDialog(getActivity(), getString(R.string.activity_iptal_secilmedi_uyari));
				}
			}
		});
		dialog.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lists are cleared here, ahead of onCreateView, which starts the request that fills
		// them.
		super.onCreate(savedInstanceState);
		// Initialize Page data
		initialize();
	}
	/**
	 * The Bundle is attached empty. The id, exam and unit go into the static fields, which
	 * populateExamResult and the request read.
	 */
	public static ExamResultFragment newInstance(int id, ActivityExam act, ActivityUnit activityUnitRet) {
		ExamResultFragment fragment = new ExamResultFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		examId = id;
		activityExam = act;
		activityUnit = activityUnitRet;
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Views are bound and the request started only on the first call. Later calls reuse the
		// cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.exam_result_fragment, container,
					false);
			questionsRecyclerView = (RecyclerView)rootView.findViewById(R.id.questions_lists_recyler_view);
			// Some of these lookups are held only in locals. The fields assigned here are the ones
			// populateExamResult and the response handler write to.
			LinearLayout resultLayout = (LinearLayout)rootView.findViewById(R.id.ll_exam_results);
			LinearLayout detailLayout = (LinearLayout)rootView.findViewById(R.id.ll_exam_criteria_base);
			EncTextView averageText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_average_text);
			averageValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_average_value);
			EncTextView correctAnswerText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_correct_answer_text);
			correctAnswerValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_correct_answer_value);
			examDescription = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_description);
			examName = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_name);
			EncTextView emptyAnswerText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_empty_text);
			emptyAnswerValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_empty_text_value);
			EncTextView examDurationText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_duration_text);
			durationValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_duration_value);
			EncTextView examResultText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_result_text);
			resultIconView = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_result_icon_value);
			resultTextView = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_result_value);
			EncTextView examOtherText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_other_text);
			otherValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_exam_other_value);
			EncTextView highestScoreText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_highest_score_text);
			highestScoreValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_highest_score_value);
			EncTextView lowestScoreText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_lowest_score_text);
			lowestScoreValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_lowest_score_value);
			EncTextView wrongAnswerText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_wrong_answer_text);
			wrongAnswerValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_wrong_answer_value);
			EncTextView scoreText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_score_text);
			scoreValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_score_value);
			EncTextView passingScoreText = (EncTextView)rootView.findViewById(R.id.tv_exam_result_passing_score_text);
			passingScoreValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_passing_score_value);
			EncTextView questionNumber = (EncTextView)rootView.findViewById(R.id.tv_exam_result_number_of_questions_text);
			questionCountValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_number_of_questions_value);
			previousExamsLayout = (LinearLayout)rootView.findViewById(R.id.ll_exam_result_previous_exams);
			filterButton =(EncButton)rootView.findViewById(R.id.btn_exam_result_filter);
			questionCountValue = (EncTextView)rootView.findViewById(R.id.tv_exam_result_number_of_questions_value);
			questionFilterLayout = (LinearLayout)rootView.findViewById(R.id.ll_question_filter);
			criteriaRecyclerView = (RecyclerView)rootView.findViewById(R.id.rv_criterias);
			// Must come after every field above is bound, because it writes to them both directly
			// and from the response callback.
			populateExamResult();
		}
		return rootView;
	}
}
