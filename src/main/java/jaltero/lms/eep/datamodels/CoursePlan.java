package jaltero.lms.eep.datamodels;

/**
 * Plan progress as counts: completedCourseCount out of totalCourseCount, plus the name of the last
 * completed course. Unset counts are 0 and unset names are null. Nothing here keeps completed at
 * or below total.
 */
public class CoursePlan {

	private int completedCourseCount;
	private String lastCompletedCourseName;
	private int planId;
	private String planName;
	/**
	 * Defaults to 0, so any ratio built from these counts must guard against dividing by zero.
	 */
	private int totalCourseCount;
	
	
	
	
	/**
	 * @return the completedCourseCount
	 */
	public int getCompletedCourseCount() {
		return completedCourseCount;
	}
	/**
	 * @return the lastCompletedCourseName
	 */
	public String getLastCompletedCourseName() {
		return lastCompletedCourseName;
	}
	/**
	 * @return the planId
	 */
	public int getPlanId() {
		return planId;
	}
	/**
	 * @return the planName
	 */
	public String getPlanName() {
		return planName;
	}
	/**
	 * @return the totalCourseCount
	 */
	public int getTotalCourseCount() {
		return totalCourseCount;
	}
	/**
	 * @param completedCourseCount the completedCourseCount to set
	 */
	public void setCompletedCourseCount(int completedCourseCount) {
		this.completedCourseCount = completedCourseCount;
	}
	/**
	 * @param lastCompletedCourseName the lastCompletedCourseName to set
	 */
	public void setLastCompletedCourseName(String lastCompletedCourseName) {
		this.lastCompletedCourseName = lastCompletedCourseName;
	}
	/**
	 * @param planId the planId to set
	 */
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	/**
	 * @param planName the planName to set
	 */
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	/**
	 * @param totalCourseCount the totalCourseCount to set
	 */
	public void setTotalCourseCount(int totalCourseCount) {
		this.totalCourseCount = totalCourseCount;
	}
	
	
	
	
	
	
	
	
	
}
