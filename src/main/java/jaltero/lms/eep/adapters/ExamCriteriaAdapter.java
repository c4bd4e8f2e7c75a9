/*
 * Lists an exam's per-criterion results, one row per ExamResultCriteria in list order, filling
 * each row with scores, counts and derived ratios.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.exam.ExamResultCriteria;
import jaltero.lms.eep.uiobjects.EncTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExamCriteriaAdapter extends RecyclerView.Adapter<ExamCriteriaAdapter.CriteriaViewHolder> {

    private ArrayList<ExamResultCriteria> criteria = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and needed by bindCriteria for the
     * overall-result title string.
     */
    private Context context;

    public ExamCriteriaAdapter(ArrayList<ExamResultCriteria> criteria) {
        this.criteria = criteria;
    }

    @Override
    public CriteriaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_criteria_item, parent, false);
        CriteriaViewHolder resultCriteriaViewHolder = new CriteriaViewHolder(view);
        return  resultCriteriaViewHolder;
    }


    @Override
    public int getItemCount() {
        return criteria.size();
    }

    @Override
    public void onBindViewHolder(CriteriaViewHolder holder, int position) {
        bindCriteria(criteria.get(position), holder);
    }

    public void bindCriteria(ExamResultCriteria criterion, CriteriaViewHolder holder){
        // The #.## format shows up to two decimals and drops trailing zeros (75.0 becomes "75",
        // 66.666 becomes "66.67"). The #0.00 format always shows two decimals and at least one
        // integer digit (60 becomes "60.00").
        DecimalFormat dçf1 = new DecimalFormat("#.##");
        DecimalFormat dcf2 = new DecimalFormat("#0.00");

        // The success percent is userScore / criterionScore * 100; for example, 45 out of 60 gives
        // 75 and the text "75%".
        holder.successPercentText.setText(dçf1.format((criterion.getUserScore() / criterion.getCriterionScore()) * 100) + "%");
        holder.userScoreText.setText(dçf1.format(criterion.getUserScore()));
        holder.criterionScoreText.setText(dcf2.format(criterion.getCriterionScore()));
        holder.wrongText.setText(dçf1.format(criterion.getNumOfWrong()));
        holder.correctText.setText(dçf1.format(criterion.getNumOfCorrect()));
        holder.blankText.setText(dçf1.format(criterion.getNumOfEmpty()));
        // Questions counted as neither correct, wrong nor empty are shown as an integer. For
        // example, 20 total, 12 correct, 5 wrong and 2 empty leave 1. intValue truncates any
        // fraction.
        Double blankPoints = criterion.getNumOfTotal() - criterion.getNumOfCorrect() - criterion.getNumOfWrong() - criterion.getNumOfEmpty();
        holder.emptyPointsText.setText(blankPoints.intValue() + "");
        holder.questionCountText.setText(criterion.getNumOfTotal().intValue() + "");
        // Points per question are the criterion score split evenly over its questions; for
        // example, 60 over 20 shows "3".
        holder.questionScoreText.setText(dçf1.format(criterion.getCriterionScore() / criterion.getNumOfTotal()));

        // A negative id marks the overall-result row, which gets a fixed title string. Any other
        // id is titled by its department, course, subject and audience, joined with slashes.
        if (criterion.getId() < 0) {
            holder.titleText.setText(context.getString(R.string.sinav_sonucu_genel));
        }
        else {
            holder.titleText.setText(criterion.getDepartmentName() + "/" + criterion.getCourseName() + "/" + criterion.getSubject() + "/" + criterion.getTargetAudience());
        }
    }

    /**
     * Looks up the row's text views once at creation, so each bind only sets text.
     */
    public static class CriteriaViewHolder extends RecyclerView.ViewHolder {
        private EncTextView titleText;
        private EncTextView questionCountText;
        private EncTextView questionScoreText;
        private EncTextView correctText;
        private EncTextView wrongText;
        private EncTextView blankText;
        private EncTextView emptyPointsText;

        private EncTextView criterionScoreText;
        private EncTextView userScoreText;
        private EncTextView successPercentText;

        public CriteriaViewHolder(View view) {
            super(view);

            titleText = (EncTextView) view.findViewById(R.id.sinav_sonucu_kriter);
            questionCountText = (EncTextView) view.findViewById(R.id.sinav_sonucu_soru_sayisi_kucuk);
            questionScoreText = (EncTextView) view.findViewById(R.id.sinav_sonucu_soru_puani);
            correctText = (EncTextView) view.findViewById(R.id.sinav_sonucu_D);
            wrongText = (EncTextView) view.findViewById(R.id.sinav_sonucu_Y);
            blankText = (EncTextView) view.findViewById(R.id.sinav_sonucu_B);
            emptyPointsText = (EncTextView) view.findViewById(R.id.sinav_sonucu_kriter_puani_empty);
            criterionScoreText = (EncTextView) view.findViewById(R.id.sinav_sonucu_kriter_puani);
            userScoreText = (EncTextView) view.findViewById(R.id.sinav_sonucu_kullanici_puani);
            successPercentText = (EncTextView) view.findViewById(R.id.sinav_sonucu_basari_percentage);
        }
    }
}
