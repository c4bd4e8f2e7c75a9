package jaltero.lms.eep.datamodels;

/**
 * Every rank reads 0 until it is set, and no setter checks the range, so 0 or a negative value
 * passes through unchanged. This class has the same fields as LastMonthRankingsForDepartment but
 * shares no supertype with it. One cannot stand in for the other, and a field added to one must be
 * added to both by hand.
 */
public class LastMonthRankingsForAll {

	/**
	 * The nine plain ranks are listed first, followed by the nine Trend ranks. Each plain rank has
	 * one Trend field with the same suffix.
	 */
	private int AvgExamScoreRank;
	private int BadgeCountRank;
	private int CompletedCourseCountRank;
	private int CompletedCoursePercentageRank;
	private int CompletionPercentageOfStartedCoursesRank;
	private int CourseExperienceDurationRank;
	private int FollowerCountRank;
	private int SocialRank;
	private int SocialScoreRank;
	/**
	 * Each Trend rank is stored apart from its plain rank. Nothing here derives one from the other
	 * or keeps the two in step.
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
	 * @return the avgExamScoreRank
	 */
	public int getAvgExamScoreRank() {
		return AvgExamScoreRank;
	}

	/**
	 * @return the badgeCountRank
	 */
	public int getBadgeCountRank() {
		return BadgeCountRank;
	}

	/**
	 * @return the completedCourseCountRank
	 */
	public int getCompletedCourseCountRank() {
		return CompletedCourseCountRank;
	}

	/**
	 * @return the completedCoursePercentageRank
	 */
	public int getCompletedCoursePercentageRank() {
		return CompletedCoursePercentageRank;
	}

	/**
	 * @return the completionPercentageOfStartedCoursesRank
	 */
	public int getCompletionPercentageOfStartedCoursesRank() {
		return CompletionPercentageOfStartedCoursesRank;
	}

	/**
	 * @return the courseExperienceDurationRank
	 */
	public int getCourseExperienceDurationRank() {
		return CourseExperienceDurationRank;
	}

	/**
	 * @return the followerCountRank
	 */
	public int getFollowerCountRank() {
		return FollowerCountRank;
	}

	/**
	 * @return the socialRank
	 */
	public int getSocialRank() {
		return SocialRank;
	}

	/**
	 * @return the socialScoreRank
	 */
	public int getSocialScoreRank() {
		return SocialScoreRank;
	}

	/**
	 * @return the trendAvgExamScoreRank
	 */
	public int getTrendAvgExamScoreRank() {
		return TrendAvgExamScoreRank;
	}

	/**
	 * @return the trendBadgeCountRank
	 */
	public int getTrendBadgeCountRank() {
		return TrendBadgeCountRank;
	}

	/**
	 * @return the trendCompletedCourseCountRank
	 */
	public int getTrendCompletedCourseCountRank() {
		return TrendCompletedCourseCountRank;
	}

	/**
	 * @return the trendCompletedCoursePercentageRank
	 */
	public int getTrendCompletedCoursePercentageRank() {
		return TrendCompletedCoursePercentageRank;
	}

	/**
	 * @return the trendCompletionPercentageOfStartedCoursesRank
	 */
	public int getTrendCompletionPercentageOfStartedCoursesRank() {
		return TrendCompletionPercentageOfStartedCoursesRank;
	}

	/**
	 * @return the trendCourseExperienceDurationRank
	 */
	public int getTrendCourseExperienceDurationRank() {
		return TrendCourseExperienceDurationRank;
	}

	/**
	 * @return the trendFollowerCountRank
	 */
	public int getTrendFollowerCountRank() {
		return TrendFollowerCountRank;
	}

	/**
	 * @return the trendSocialRank
	 */
	public int getTrendSocialRank() {
		return TrendSocialRank;
	}

	/**
	 * @return the trendSocialScoreRank
	 */
	public int getTrendSocialScoreRank() {
		return TrendSocialScoreRank;
	}

	/**
	 * @param avgExamScoreRank
	 *            the avgExamScoreRank to set
	 */
	public void setAvgExamScoreRank(int avgExamScoreRank) {
		AvgExamScoreRank = avgExamScoreRank;
	}

	/**
	 * @param badgeCountRank
	 *            the badgeCountRank to set
	 */
	public void setBadgeCountRank(int badgeCountRank) {
		BadgeCountRank = badgeCountRank;
	}

	/**
	 * @param completedCourseCountRank
	 *            the completedCourseCountRank to set
	 */
	public void setCompletedCourseCountRank(int completedCourseCountRank) {
		CompletedCourseCountRank = completedCourseCountRank;
	}

	/**
	 * @param completedCoursePercentageRank
	 *            the completedCoursePercentageRank to set
	 */
	public void setCompletedCoursePercentageRank(
			int completedCoursePercentageRank) {
		CompletedCoursePercentageRank = completedCoursePercentageRank;
	}

	/**
	 * @param completionPercentageOfStartedCoursesRank
	 *            the completionPercentageOfStartedCoursesRank to set
	 */
	public void setCompletionPercentageOfStartedCoursesRank(
			int completionPercentageOfStartedCoursesRank) {
		CompletionPercentageOfStartedCoursesRank = completionPercentageOfStartedCoursesRank;
	}

	/**
	 * @param courseExperienceDurationRank
	 *            the courseExperienceDurationRank to set
	 */
	public void setCourseExperienceDurationRank(
			int courseExperienceDurationRank) {
		CourseExperienceDurationRank = courseExperienceDurationRank;
	}

	/**
	 * @param followerCountRank
	 *            the followerCountRank to set
	 */
	public void setFollowerCountRank(int followerCountRank) {
		FollowerCountRank = followerCountRank;
	}

	/**
	 * @param socialRank
	 *            the socialRank to set
	 */
	public void setSocialRank(int socialRank) {
		SocialRank = socialRank;
	}

	/**
	 * @param socialScoreRank
	 *            the socialScoreRank to set
	 */
	public void setSocialScoreRank(int socialScoreRank) {
		SocialScoreRank = socialScoreRank;
	}

	/**
	 * @param trendAvgExamScoreRank
	 *            the trendAvgExamScoreRank to set
	 */
	public void setTrendAvgExamScoreRank(int trendAvgExamScoreRank) {
		TrendAvgExamScoreRank = trendAvgExamScoreRank;
	}

	/**
	 * @param trendBadgeCountRank
	 *            the trendBadgeCountRank to set
	 */
	public void setTrendBadgeCountRank(int trendBadgeCountRank) {
		TrendBadgeCountRank = trendBadgeCountRank;
	}

	/**
	 * @param trendCompletedCourseCountRank
	 *            the trendCompletedCourseCountRank to set
	 */
	public void setTrendCompletedCourseCountRank(
			int trendCompletedCourseCountRank) {
		TrendCompletedCourseCountRank = trendCompletedCourseCountRank;
	}

	/**
	 * @param trendCompletedCoursePercentageRank
	 *            the trendCompletedCoursePercentageRank to set
	 */
	public void setTrendCompletedCoursePercentageRank(
			int trendCompletedCoursePercentageRank) {
		TrendCompletedCoursePercentageRank = trendCompletedCoursePercentageRank;
	}

	/**
	 * @param trendCompletionPercentageOfStartedCoursesRank
	 *            the trendCompletionPercentageOfStartedCoursesRank to set
	 */
	public void setTrendCompletionPercentageOfStartedCoursesRank(
			int trendCompletionPercentageOfStartedCoursesRank) {
		TrendCompletionPercentageOfStartedCoursesRank = trendCompletionPercentageOfStartedCoursesRank;
	}

	/**
	 * @param trendCourseExperienceDurationRank
	 *            the trendCourseExperienceDurationRank to set
	 */
	public void setTrendCourseExperienceDurationRank(
			int trendCourseExperienceDurationRank) {
		TrendCourseExperienceDurationRank = trendCourseExperienceDurationRank;
	}

	/**
	 * @param trendFollowerCountRank
	 *            the trendFollowerCountRank to set
	 */
	public void setTrendFollowerCountRank(int trendFollowerCountRank) {
		TrendFollowerCountRank = trendFollowerCountRank;
	}

	/**
	 * @param trendSocialRank
	 *            the trendSocialRank to set
	 */
	public void setTrendSocialRank(int trendSocialRank) {
		TrendSocialRank = trendSocialRank;
	}

	/**
	 * @param trendSocialScoreRank
	 *            the trendSocialScoreRank to set
	 */
	public void setTrendSocialScoreRank(int trendSocialScoreRank) {
		TrendSocialScoreRank = trendSocialScoreRank;
	}

}
