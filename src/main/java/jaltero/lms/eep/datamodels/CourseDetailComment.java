package jaltero.lms.eep.datamodels;

/**
 * Holds a course id and an account id alongside an LMSObjectMobile, with a deleted flag. Both ids
 * start at -1, so an unset id can be told apart from a real one.
 */
public class CourseDetailComment {
	private int accountID = -1;
	private int courseId  = -1;
	/**
	 * Boxed Boolean: it starts false, but the setter accepts null, so getDeleted can return null.
	 */
	private Boolean deleted = false;
	private LMSObjectMobile innerObject; 
	
	/**
	 * @return the accountID
	 */
	public int getAccountID() {
		return accountID;
	}
	/**
	 * @return the courseId
	 */
	public int getCourseId() {
		return courseId;
	}
	/**
	 * @return the deleted
	 */
	public Boolean getDeleted() {
		return deleted;
	}
	/**
	 * @return the innerObject
	 */
	public LMSObjectMobile getInnerObject() {
		return innerObject;
	}
	/**
	 * @param accountID the accountID to set
	 */
	public void setAccountID(int accountID) {
		this.accountID = accountID;
	}
	/**
	 * @param courseId the courseId to set
	 */
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	/**
	 * @param innerObject the innerObject to set
	 */
	public void setInnerObject(LMSObjectMobile innerObject) {
		this.innerObject = innerObject;
	}
	
	
	
	

}
