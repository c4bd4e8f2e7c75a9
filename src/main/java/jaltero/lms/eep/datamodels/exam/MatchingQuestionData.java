package jaltero.lms.eep.datamodels.exam;

/**
 * One pair of a matching question: the left option code and the right option code it is matched
 * to, -1 while unmatched.
 */
public class MatchingQuestionData {
    private int firstIndex;
    private int secondIndex;

    public MatchingQuestionData(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

    public void setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
    }
}
