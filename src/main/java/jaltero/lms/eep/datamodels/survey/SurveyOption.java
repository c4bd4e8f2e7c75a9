/*
 * Holds one answer choice of a survey question: its display text, an integer code and an integer
 * position used to order choices, with plain getters and setters and a constructor that fills all
 * three.
 */
package jaltero.lms.eep.datamodels.survey;

public class SurveyOption {

    private String optionText;
    private int optionCode;
    /**
     * SurveyQuestion.orderOptions sorts a question's options by this value in ascending order.
     */
    private int optionOrder;

    /**
     * Leaves optionText null and both integers at 0 until the setters run.
     */
    public SurveyOption() {
    }

    public int getOptionCode() {
        return optionCode;
    }

    public int getOptionOrder() {
        return optionOrder;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionCode(int optionCode) {
        this.optionCode = optionCode;
    }

    public void setOptionOrder(int optionOrder) {
        this.optionOrder = optionOrder;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public SurveyOption(String optionText, int optionCode, int optionOrder) {
        this.optionText = optionText;
        this.optionCode = optionCode;
        this.optionOrder = optionOrder;
    }


}
