/*
 * Holds the same eighteen int rank fields, in the same nine base and Trend pairs, as
 * GeneralRankingsForAll, with one getter and setter per field and no logic between them. The two
 * classes share no supertype, so a value of one cannot be passed where the other is expected, and
 * code handling both must treat them separately. Every value starts at 0 and is returned exactly
 * as set.
 */
package jaltero.lms.eep.datamodels;

public class GeneralRankingsForDepartment {
    /**
     * Capitalized field names differ from the bean-style accessor names, so binding by field name
     * and binding by property name see different keys, exactly as in GeneralRankingsForAll.
     */
    private int AvgExamScoreRank;
    private int BadgeCountRank;
    private int CompletedCourseCountRank;
    private int CompletedCoursePercentageRank;
    /**
     * Nothing here relates this rank to CompletedCoursePercentageRank; each is an independent int.
     */
    private int CompletionPercentageOfStartedCoursesRank;
    private int CourseExperienceDurationRank;
    private int FollowerCountRank;
    private int SocialRank;
    private int SocialScoreRank;
    /**
     * The Trend fields repeat the nine base names above in the same order; a rank added to one
     * class but not the other would make the two diverge.
     */
    private int TrendAvgExamScoreRank;
    private int TrendBadgeCountRank;
    private int TrendCompletedCourseCountRank;
    private int TrendCompletedCoursePercentageRank;
    private int TrendCompletionPercentageOfStartedCoursesRank;
    private int TrendCourseExperienceDurationRank;
    private int TrendFollowerCountRank;
    private int TrendSocialRank;
    private int TrendSocialScoreRank;

    /**
     * Getters return the stored int directly; with no unset marker, 0 stands both for an unset
     * rank and for an explicit 0.
     */
    public int getAvgExamScoreRank() {
        return this.AvgExamScoreRank;
    }

    public int getBadgeCountRank() {
        return this.BadgeCountRank;
    }

    public int getCompletedCourseCountRank() {
        return this.CompletedCourseCountRank;
    }

    public int getCompletedCoursePercentageRank() {
        return this.CompletedCoursePercentageRank;
    }

    public int getCompletionPercentageOfStartedCoursesRank() {
        return this.CompletionPercentageOfStartedCoursesRank;
    }

    public int getCourseExperienceDurationRank() {
        return this.CourseExperienceDurationRank;
    }

    public int getFollowerCountRank() {
        return this.FollowerCountRank;
    }

    public int getSocialRank() {
        return this.SocialRank;
    }

    public int getSocialScoreRank() {
        return this.SocialScoreRank;
    }

    /**
     * Trend getters read only their own field and never derive a value from the base rank.
     */
    public int getTrendAvgExamScoreRank() {
        return this.TrendAvgExamScoreRank;
    }

    public int getTrendBadgeCountRank() {
        return this.TrendBadgeCountRank;
    }

    public int getTrendCompletedCourseCountRank() {
        return this.TrendCompletedCourseCountRank;
    }

    public int getTrendCompletedCoursePercentageRank() {
        return this.TrendCompletedCoursePercentageRank;
    }

    public int getTrendCompletionPercentageOfStartedCoursesRank() {
        return this.TrendCompletionPercentageOfStartedCoursesRank;
    }

    public int getTrendCourseExperienceDurationRank() {
        return this.TrendCourseExperienceDurationRank;
    }

    public int getTrendFollowerCountRank() {
        return this.TrendFollowerCountRank;
    }

    public int getTrendSocialRank() {
        return this.TrendSocialRank;
    }

    public int getTrendSocialScoreRank() {
        return this.TrendSocialScoreRank;
    }

    /**
     * Setters store any int, zero or negative included, with no bounds check.
     */
    public void setAvgExamScoreRank(int avgExamScoreRank) {
        this.AvgExamScoreRank = avgExamScoreRank;
    }

    public void setBadgeCountRank(int badgeCountRank) {
        this.BadgeCountRank = badgeCountRank;
    }

    public void setCompletedCourseCountRank(int completedCourseCountRank) {
        this.CompletedCourseCountRank = completedCourseCountRank;
    }

    public void setCompletedCoursePercentageRank(int completedCoursePercentageRank) {
        this.CompletedCoursePercentageRank = completedCoursePercentageRank;
    }

    public void setCompletionPercentageOfStartedCoursesRank(int completionPercentageOfStartedCoursesRank) {
        this.CompletionPercentageOfStartedCoursesRank = completionPercentageOfStartedCoursesRank;
    }

    public void setCourseExperienceDurationRank(int courseExperienceDurationRank) {
        this.CourseExperienceDurationRank = courseExperienceDurationRank;
    }

    public void setFollowerCountRank(int followerCountRank) {
        this.FollowerCountRank = followerCountRank;
    }

    public void setSocialRank(int socialRank) {
        this.SocialRank = socialRank;
    }

    public void setSocialScoreRank(int socialScoreRank) {
        this.SocialScoreRank = socialScoreRank;
    }

    /**
     * Trend setters also store their argument unchanged and leave the matching base rank
     * untouched.
     */
    public void setTrendAvgExamScoreRank(int trendAvgExamScoreRank) {
        this.TrendAvgExamScoreRank = trendAvgExamScoreRank;
    }

    public void setTrendBadgeCountRank(int trendBadgeCountRank) {
        this.TrendBadgeCountRank = trendBadgeCountRank;
    }

    public void setTrendCompletedCourseCountRank(int trendCompletedCourseCountRank) {
        this.TrendCompletedCourseCountRank = trendCompletedCourseCountRank;
    }

    public void setTrendCompletedCoursePercentageRank(int trendCompletedCoursePercentageRank) {
        this.TrendCompletedCoursePercentageRank = trendCompletedCoursePercentageRank;
    }

    public void setTrendCompletionPercentageOfStartedCoursesRank(int trendCompletionPercentageOfStartedCoursesRank) {
        this.TrendCompletionPercentageOfStartedCoursesRank = trendCompletionPercentageOfStartedCoursesRank;
    }

    public void setTrendCourseExperienceDurationRank(int trendCourseExperienceDurationRank) {
        this.TrendCourseExperienceDurationRank = trendCourseExperienceDurationRank;
    }

    public void setTrendFollowerCountRank(int trendFollowerCountRank) {
        this.TrendFollowerCountRank = trendFollowerCountRank;
    }

    public void setTrendSocialRank(int trendSocialRank) {
        this.TrendSocialRank = trendSocialRank;
    }

    public void setTrendSocialScoreRank(int trendSocialScoreRank) {
        this.TrendSocialScoreRank = trendSocialScoreRank;
    }
}
