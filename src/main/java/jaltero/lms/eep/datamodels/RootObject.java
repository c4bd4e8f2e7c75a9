/*
 * Top-level holder for one user's data: the id and name, general and last-month scores, a social
 * flag, and the course plans, courses, exams, rankings and social sections. It only stores and
 * returns what is set, with no copying or checks.
 */
package jaltero.lms.eep.datamodels;

import java.util.List;

public class RootObject {

    /**
     * getCoursePlans returns this list itself, not a copy, and it is null until setCoursePlans
     * runs.
     */
    private List<CoursePlan> CoursePlans;
    private EversusCourses Courses;
    private Exams Exams;
    private Rankings Rankings;
    private Social Social;
    private int UserID;
    /**
     * Both scores are doubles and read 0.0 until set.
     */
    private double generalScore;
    private double lastMonthScore;
    /**
     * A boxed Boolean that is null until set; using getSocialActive() directly in an if, or
     * assigning it to a boolean, then throws NullPointerException.
     */
    private Boolean socialActive;
    private String userName;

    public List<CoursePlan> getCoursePlans() {
        return CoursePlans;
    }

    public EversusCourses getCourses() {
        return Courses;
    }

    public Exams getExams() {
        return Exams;
    }

    public double getGeneralScore() {
        return generalScore;
    }

    public double getLastMonthScore() {
        return lastMonthScore;
    }

    public Rankings getRankings() {
        return Rankings;
    }

    public Social getSocial() {
        return Social;
    }

    public Boolean getSocialActive() {
        return socialActive;
    }

    public int getUserID() {
        return UserID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCoursePlans(List<CoursePlan> value) {
        this.CoursePlans = value;
    }

    public void setCourses(EversusCourses value) {
        this.Courses = value;
    }

    public void setExams(Exams value) {
        this.Exams = value;
    }

    public void setGeneralScore(double generalScore) {
        this.generalScore = generalScore;
    }

    public void setLastMonthScore(double value) {
        this.lastMonthScore = value;
    }

    public void setRankings(Rankings value) {
        this.Rankings = value;
    }

    public void setSocial(Social value) {
        this.Social = value;
    }

    public void setSocialActive(Boolean socialActive) {
        this.socialActive = socialActive;
    }

    public void setUserID(int value) {
        this.UserID = value;
    }

    public void setUserName(String value) {
        this.userName = value;
    }
}
