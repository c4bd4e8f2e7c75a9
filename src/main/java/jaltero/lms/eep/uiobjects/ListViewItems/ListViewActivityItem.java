/*
 * Shows one activity as a list row. The layout is inflated once, and updateView rebinds the row to
 * an ActivityItem by filling the title, unit categories, dates, mandatory or new badge, score and
 * status texts, survey icon, learning plan label, image and certificate marker. The bound item and
 * its position are kept so that a tap on the row can open that activity in MainActivity and record
 * the position there. Each update step overwrites the views it owns, so a reused row shows the new
 * item's values, except where a branch leaves a view untouched.
 */
package jaltero.lms.eep.uiobjects.ListViewItems;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.VerticalTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.text.DecimalFormat;

import org.apache.commons.lang3.text.WordUtils;

public class ListViewActivityItem extends RelativeLayout {

    private TextView tv_activity_TopDate;
    private TextView tv_activity_BottomDate;
    private VerticalTextView textViewMandatory;
    private ImageView ivNewOrMandatoryBg;
    private TextView tvActivityTitle;
    EncTextView tvCategories;
    private TextView tv_activity_score;
    private TextView tv_activity_SuccessStatus;
    private ImageView imageView_Certificate;
    private LinearLayout linearLay_Certificate;
    private TextView tv_activity_certificatePlus;
    private TextView tv_activity_status;
    TextView tvLearningPlan;
    ImageView imageView_activityImage;
    /**
     * Row index passed to MainActivity.setPendingTabIndex on click; set to 0 at inflation and
     * replaced by each updateView.
     */
    public int position;
    /**
     * Null until updateView gets a non-null item; the click and survey listeners read it when they
     * fire, so they act on the latest bound item.
     */
    ActivityItem item;

    Context context;

    public ListViewActivityItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ListViewActivityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ListViewActivityItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor ends here: the layout is inflated into this view and most child views are
     * looked up once and cached in fields for the update methods.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_view_activity_item, this);
        position = 0;
        tvActivityTitle = this.findViewById(R.id.tvActivityTitle);
        tv_activity_TopDate = this.findViewById(R.id.tv_activity_TopDate);
        tv_activity_BottomDate = this.findViewById(R.id.tv_activity_BottomDate);
        ivNewOrMandatoryBg = this.findViewById(R.id.ivNewOrMandatoryBg);
        textViewMandatory = this.findViewById(R.id.textViewMandatory);
        tvCategories = this.findViewById(R.id.tvCategories);
        tv_activity_score = this.findViewById(R.id.tv_activity_score);
        tv_activity_SuccessStatus = this.findViewById(R.id.tv_activity_SuccessStatus);
        tv_activity_status = this.findViewById(R.id.tv_activity_status);

        //LearningPlan
        tvLearningPlan = this.findViewById(R.id.tvLearningPlan);
        imageView_activityImage = this.findViewById(R.id.imageView_activityImage);

        //kayıt belgesi
        imageView_Certificate = this.findViewById(R.id.imageView_Certificate);
        tv_activity_certificatePlus = this.findViewById(R.id.tv_activity_certificatePlus);
        linearLay_Certificate = this.findViewById(R.id.linearLay_Certificate);
        // The context must be a MainActivity because it is cast on every click, and updateView
        // must already have set item, or the click throws.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a next unit, the activity opens straight at that unit; otherwise its detail
                // screen is shown. In both cases the row position is stored afterwards.
                if (item.nextUnitItem != null) {
                    ((MainActivity) context).showActivityFragment(item.getId(), item.nextUnitItem.getId());
                } else {
                    ((MainActivity) context).showActivityDetail(item.getId());
                }
                ((MainActivity) context).setPendingTabIndex(position);
            }
        });
    }

    /**
     * The survey area is hidden when the bound item has no surveys; otherwise it is shown and a
     * tap opens the info of the first survey.
     */
    private void updateHasSurveyIcon() {
        if (item.getSurveys().length == 0) {
            this.findViewById(R.id.linearLay_Survey).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.linearLay_Survey).setVisibility(View.VISIBLE);
            ((View)this.findViewById(R.id.linearLay_Survey)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, because the listener reads item as it is then,
                    // not as it was when the listener was attached.
                    if (item.getSurveys().length > 0) {
                        item.getSurveys()[0].getInfo().showSurveyInfo();
                    }
                }
            });
        }
    }

    public void updateDateLayout(ActivityItem item) {
        // If any step throws, for example when activityListDate is null, the exception is only
        // logged and the remaining date views keep their earlier contents.
        try {
            tv_activity_BottomDate.setText(item.activityListDate.bottomDateString);
            tv_activity_TopDate.setVisibility(View.VISIBLE);
            tv_activity_TopDate.setText(item.activityListDate.topDateString);
            // dateColor holds a colour resource id, resolved against the context here.
            tv_activity_TopDate.setTextColor(ContextCompat.getColor(context, item.activityListDate.dateColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mandatory wins over new: the both-true and mandatory-only cases both show the mandatory
     * colour and the upper-cased text template 192. The flags are unboxed, so a null argument
     * throws.
     */
    public void updateNewOrMandatory(Boolean isMandatory, Boolean isNew) {
        if (isMandatory && isNew) {
            ivNewOrMandatoryBg.setBackgroundResource(R.color.colorNewMandatoryBgMandatory);
            textViewMandatory.setText(AppPreferences.getTextTemplate(getContext(),192).toUpperCase());
        } else if (isMandatory) {
            ivNewOrMandatoryBg.setBackgroundResource(R.color.colorNewMandatoryBgMandatory);
            textViewMandatory.setText(AppPreferences.getTextTemplate(getContext(),192).toUpperCase());
        } else if (isNew){
            ivNewOrMandatoryBg.setBackgroundResource(R.color.colorNewMandatoryBgNew);
            textViewMandatory.setText(R.string.new_string);
        } else {
            // Neither flag set: default colour and an empty label, which also clears text left
            // from an earlier binding.
            ivNewOrMandatoryBg.setBackgroundResource(R.color.colorNewMandatoryBgDefault);
            textViewMandatory.setText("");
        }
    }

    /**
     * Builds the score text first, then the completion and success texts from the two status
     * codes, and sets the status views at the end.
     */
    public void updateScoreView(ActivityItem item) {
        Boolean lastAttemptCompleted = false;

        final Double score = item.getScore();
        String scoreString = "";
        final int completionStatus = item.getCompletionStatus();
        final int successStatus = item.getSuccessStatus();
        String completionString = "";
        String successString = "";

        // Score formatting: 0.0 gives "0", 85.0 gives "85" because its int value equals it, and
        // 72.46 gives "72.5" through the one-decimal pattern.
        if (score != null) {
            if (score.doubleValue() == 0.0) {
                scoreString = "0";
            } else {
                int _score = score.intValue();
                if (_score == score.doubleValue()) {
                    scoreString = Integer.toString(_score);
                } else {
                    scoreString = new DecimalFormat("#.#").format(score);
                }
            }
        }
        // Unboxed without a null check, so both activityListDate and its expired flag must be set.
        Boolean expired = item.activityListDate.expired;


        // Success status 3 only sets the waiting-for-result text; the score view and the success
        // label's visibility are not touched here and keep their previous state, though the
        // success text is cleared below.
        if (successStatus == 3) {//Sonucu bekleyenler
            // Strings come from the activity that EEPApp reports as current, so one must exist
            // when this runs.
            completionString = EEPApp.getInstance().getCurrentActivity().getString(R.string.course_waiting_for_result);
        } else {
            // Completion 0 or 2 reads as not completed once the date has expired, and otherwise as
            // waiting or begun; 1 reads as ended; any other code leaves the text empty.
            if (completionStatus == 0) {
                if (expired){
                    completionString +=  EEPApp.getInstance().getCurrentActivity().getString(R.string.course_not_completed);
                } else {
                    completionString +=  EEPApp.getInstance().getCurrentActivity().getString(R.string.course_waiting);
                }
            } else if (completionStatus == 1) {
                completionString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_ended);
            } else if (completionStatus == 2) {
                if (expired){
                    completionString +=  EEPApp.getInstance().getCurrentActivity().getString(R.string.course_not_completed);
                } else {
                    completionString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_begin);
                }
            }


            if (score!= null) {
                // Commas become dots because DecimalFormat follows the default locale, which may
                // use a comma as the decimal separator.
                tv_activity_score.setText(scoreString.replace(",","."));
                tv_activity_score.setTextColor(getResources().getColor(R.color.activityUnitTitleColor));
            } else {
                tv_activity_score.setText("-");
                tv_activity_score.setTextColor(getResources().getColor(R.color.activityNormalColor));
            }
            // Success 0 and 1 colour both the label and the score red or green; any other status
            // hides the label.
            if (successStatus == 0) {
                tv_activity_SuccessStatus.setVisibility(View.VISIBLE);
                successString = EEPApp.getInstance().getCurrentActivity().getString(R.string.course_unsuccesfull);
                tv_activity_SuccessStatus.setTextColor(getResources().getColor(R.color.red));
                tv_activity_score.setTextColor(getResources().getColor(R.color.red));

            } else if (successStatus == 1) {
                tv_activity_SuccessStatus.setVisibility(View.VISIBLE);
                successString = EEPApp.getInstance().getCurrentActivity().getString(R.string.course_succesfull);
                tv_activity_SuccessStatus.setTextColor(getResources().getColor(R.color.green));
                tv_activity_score.setTextColor(getResources().getColor(R.color.green));
            } else {
                tv_activity_SuccessStatus.setVisibility(View.GONE);
                // Compares the text just set: a zero score gets the normal colour, while a
                // non-zero score or "-" gets the title colour.
                if (tv_activity_score.getText().toString().equalsIgnoreCase("0")) {
                    tv_activity_score.setTextColor(getResources().getColor(R.color.activityNormalColor));
                } else {
                    tv_activity_score.setTextColor(getResources().getColor(R.color.activityUnitTitleColor));
                }
            }
        }


        // Lower-casing before WordUtils.capitalize leaves each word with one leading capital, so a
        // text like "COURSE ENDED" shows as "Course Ended".
        String myString = completionString.toLowerCase();
        String capitalizedWord = WordUtils.capitalize(myString);
        tv_activity_status.setText(capitalizedWord);
        // Empty unless success is 0 or 1, so a reused row does not keep an earlier result text.
        tv_activity_SuccessStatus.setText(successString);

    }

    /**
     * A null item is ignored and the row keeps what it showed before. item is assigned before
     * updateHasSurveyIcon runs, since that method and the click listener read the field rather
     * than a parameter.
     */
    public void updateView(ActivityItem activityItem, int position) {
        if (activityItem != null) {
            this.item = activityItem;
            updateDateLayout(activityItem);
            this.position = position;
            // The title is parsed as HTML, so markup and entities in it are rendered rather than
            // shown literally.
            tvActivityTitle.setText(Html.fromHtml(activityItem.getTitle()));
            // SPANNABLE keeps the styling spans of the attributed unit count text.
            tvCategories.setText(activityItem.getAttributedUnitCountAndType(), TextView.BufferType.SPANNABLE);

            if (activityItem.unitItems != null && activityItem.getStatus() == null) {
                Double score = 0.;
            }
            updateNewOrMandatory(activityItem.isMandatory(), activityItem.isNew());
            updateScoreView(activityItem);
            updateHasSurveyIcon();


            // The learning plan label shows only for learning plan items, with text template 225
            // upper-cased and trimmed.
            tvLearningPlan.setVisibility(activityItem.isLearningPlan() ? View.VISIBLE : View.GONE);
            AppHelper.loadImageWithSize(context, activityItem.getImageFileName(), imageView_activityImage,R.drawable.etkinlik_dummy,10);
            tvLearningPlan.setText(AppPreferences.getTextTemplate(getContext(),225).toUpperCase().trim());
            //KAYIT BELGESI
            if (activityItem.isCertificatedActivity()) {
                linearLay_Certificate.setVisibility(View.VISIBLE);
                if (activityItem.isCertificate()) {
                    imageView_Certificate.setImageResource(R.drawable.k_belgesi_aktif);
                    tv_activity_certificatePlus.setTextColor(getResources().getColor(R.color.activityUnitTitleColor));
                } else {
                    imageView_Certificate.setImageResource(R.drawable.k_belgesi_pasif);
                    tv_activity_certificatePlus.setTextColor(getResources().getColor(R.color.activityNormalColor));
                }
            } else {
                linearLay_Certificate.setVisibility(View.GONE);
            }
        }
    }
}
