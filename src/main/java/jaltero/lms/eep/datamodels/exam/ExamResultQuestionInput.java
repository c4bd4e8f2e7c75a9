/*
 * The user's input for one option: a checked flag, a matched option number and a typed answer.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamResultQuestionInput {
    private Boolean isChecked;
    private Double matchWithOption;
    private String userAnswer;

    public Double getMatchWithOption() {
        return matchWithOption;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Returns a boxed Boolean that is null when unset; using it directly as an if condition then
     * throws NullPointerException.
     */
    public Boolean isChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setMatchWithOption(Double matchWithOption) {
        this.matchWithOption = matchWithOption;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
