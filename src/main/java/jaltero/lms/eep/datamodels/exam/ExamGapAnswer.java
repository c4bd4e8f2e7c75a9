/*
 * Describes one blank in a gap-fill answer: the answer text, the blank's code and order, and its
 * integer length and location.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamGapAnswer {
    private String answer;
    private String blankCode;
    /**
     * Kept as a String, not a number, so sorting blanks by it compares text, and "10" sorts before
     * "2".
     */
    private String blankOrder;
    private int length;
    private int location;

    public String getAnswer() {
        return answer;
    }

    public String getBlankCode() {
        return blankCode;
    }

    public String getBlankOrder() {
        return blankOrder;
    }

    public int getLength() {
        return length;
    }

    public int getLocation() {
        return location;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBlankCode(String blankCode) {
        this.blankCode = blankCode;
    }

    public void setBlankOrder(String blankOrder) {
        this.blankOrder = blankOrder;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
