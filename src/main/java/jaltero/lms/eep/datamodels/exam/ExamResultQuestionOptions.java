/*
 * One answer option in a result, with its title, identifiers, correctness, checked state and an
 * optional nested input. The checked flag and the matched option appear both here and inside
 * input. Nothing here copies one into the other, so readers must choose which one to read.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamResultQuestionOptions {
    /**
     * A package-visible int that is 0 when unset, separate from optionsIdentifier, which is a
     * nullable Double.
     */
    int id;
    private ExamResultQuestionInput input;
    private Boolean isChecked;
    private Boolean isCorrect;
    private Double matchWithOption;
    private Double optionsIdentifier;
    private String title;

    /**
     * A boxed result that is null when unset, as with getCorrect below.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public Boolean getCorrect() {
        return isCorrect;
    }

    public int getId() {
        return id;
    }

    public ExamResultQuestionInput getInput() {
        return input;
    }

    public Double getMatchWithOption() {
        return matchWithOption;
    }

    public Double getOptionsIdentifier() {
        return optionsIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setCorrect(Boolean correct) {
        isCorrect = correct;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInput(ExamResultQuestionInput input) {
        this.input = input;
    }

    public void setMatchWithOption(Double matchWithOption) {
        this.matchWithOption = matchWithOption;
    }

    public void setOptionsIdentifier(Double optionsIdentifier) {
        this.optionsIdentifier = optionsIdentifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
