package jaltero.lms.eep.datamodels;

/**
 * Groups the three parts of an instructor record. Each part is null until set, so callers must
 * check it before reading into it.
 */
public class InstructorMaster {

	private InstructorInfo instructorInfo;
	private PersonalInfo personalInfo;
	/**
	 * Stored and returned by reference, so a caller's edits to the array change this record.
	 */
	private UserProperties[] userProperties;

	/**
	 * @return the instructorInfo
	 */
	public InstructorInfo getInstructorInfo() {
		return instructorInfo;
	}

	/**
	 * @return the personalInfo
	 */
	public PersonalInfo getPersonalInfo() {
		return personalInfo;
	}

	/**
	 * @return the userProperties
	 */
	public UserProperties[] getUserProperties() {
		return userProperties;
	}

	/**
	 * @param instructorInfo
	 *            the instructorInfo to set
	 */
	public void setInstructorInfo(InstructorInfo instructorInfo) {
		this.instructorInfo = instructorInfo;
	}

	/**
	 * @param personalInfo
	 *            the personalInfo to set
	 */
	public void setPersonalInfo(PersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
	}

	/**
	 * @param userProperties
	 *            the userProperties to set
	 */
	public void setUserProperties(UserProperties[] userProperties) {
		this.userProperties = userProperties;
	}
}
