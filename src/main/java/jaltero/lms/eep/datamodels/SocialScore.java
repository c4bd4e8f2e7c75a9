/*
 * Holds twelve per-month score integers plus a total score, each with its own getter and setter.
 * The total is a separate stored field: nothing here sums the monthly values, so totalScore
 * changes only when setTotalScore is called and can disagree with the months. All fields are 0
 * until set.
 */
package jaltero.lms.eep.datamodels;

public class SocialScore {

    /**
     * Fields are declared in text order of their names (1, 10, 11, 12, 2, ...), not numeric order.
     * The order has no effect on behavior, so look a month up by its name.
     */
    private int monthScore1;
    private int monthScore10;
    private int monthScore11;
    private int monthScore12;
    private int monthScore2;
    private int monthScore3;
    private int monthScore4;
    private int monthScore5;
    private int monthScore6;
    private int monthScore7;
    private int monthScore8;
    private int monthScore9;
    /**
     * Example: setting month 1 to 5 and month 2 to 3 still leaves getTotalScore() at 0, unless
     * setTotalScore(8) is also called.
     */
    private int totalScore;

    public int getMonthScore1() {
        return monthScore1;
    }

    public int getMonthScore10() {
        return monthScore10;
    }

    public int getMonthScore11() {
        return monthScore11;
    }

    public int getMonthScore12() {
        return monthScore12;
    }

    public int getMonthScore2() {
        return monthScore2;
    }

    public int getMonthScore3() {
        return monthScore3;
    }

    public int getMonthScore4() {
        return monthScore4;
    }

    public int getMonthScore5() {
        return monthScore5;
    }

    public int getMonthScore6() {
        return monthScore6;
    }

    public int getMonthScore7() {
        return monthScore7;
    }

    public int getMonthScore8() {
        return monthScore8;
    }

    public int getMonthScore9() {
        return monthScore9;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * The setters accept any int, including negatives, with no range check.
     */
    public void setMonthScore1(int monthScore1) {
        this.monthScore1 = monthScore1;
    }

    public void setMonthScore10(int monthScore10) {
        this.monthScore10 = monthScore10;
    }

    public void setMonthScore11(int monthScore11) {
        this.monthScore11 = monthScore11;
    }

    public void setMonthScore12(int monthScore12) {
        this.monthScore12 = monthScore12;
    }

    public void setMonthScore2(int monthScore2) {
        this.monthScore2 = monthScore2;
    }

    public void setMonthScore3(int monthScore3) {
        this.monthScore3 = monthScore3;
    }

    public void setMonthScore4(int monthScore4) {
        this.monthScore4 = monthScore4;
    }

    public void setMonthScore5(int monthScore5) {
        this.monthScore5 = monthScore5;
    }

    public void setMonthScore6(int monthScore6) {
        this.monthScore6 = monthScore6;
    }

    public void setMonthScore7(int monthScore7) {
        this.monthScore7 = monthScore7;
    }

    public void setMonthScore8(int monthScore8) {
        this.monthScore8 = monthScore8;
    }

    public void setMonthScore9(int monthScore9) {
        this.monthScore9 = monthScore9;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
