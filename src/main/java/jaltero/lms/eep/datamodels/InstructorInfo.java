package jaltero.lms.eep.datamodels;

/**
 * Holds instructor details as plain strings plus two arrays. Every field stays null until its
 * setter runs, and no setter checks or copies its argument.
 */
public class InstructorInfo {

	private String audiences;
	/**
	 * This array is shared by reference through its getter and setter, so a holder's edits to its
	 * elements change this object too.
	 */
	private Companies[] companies;
	private String explanations;
	private String jobExperiences;
	/**
	 * Shared by reference in the same way as companies.
	 */
	private Professions[] professions;
	private String references;
	private String resume;
	private String specifications;

	/**
	 * @return the audiences
	 */
	public String getAudiences() {
		return audiences;
	}

	/**
	 * @return the companies
	 */
	public Companies[] getCompanies() {
		// Returns the stored array itself, not a copy, and it may be null.
		return companies;
	}

	/**
	 * @return the explanations
	 */
	public String getExplanations() {
		return explanations;
	}

	/**
	 * @return the jobExperiences
	 */
	public String getJobExperiences() {
		return jobExperiences;
	}

	/**
	 * @return the professions
	 */
	public Professions[] getProfessions() {
		return professions;
	}

	/**
	 * @return the references
	 */
	public String getReferences() {
		return references;
	}

	/**
	 * @return the resume
	 */
	public String getResume() {
		return resume;
	}

	/**
	 * @return the specifications
	 */
	public String getSpecifications() {
		return specifications;
	}

	/**
	 * @param audiences
	 *            the audiences to set
	 */
	public void setAudiences(String audiences) {
		this.audiences = audiences;
	}

	/**
	 * @param companies
	 *            the companies to set
	 */
	public void setCompanies(Companies[] companies) {
		this.companies = companies;
	}

	/**
	 * @param explanations
	 *            the explanations to set
	 */
	public void setExplanations(String explanations) {
		this.explanations = explanations;
	}

	/**
	 * @param jobExperiences
	 *            the jobExperiences to set
	 */
	public void setJobExperiences(String jobExperiences) {
		this.jobExperiences = jobExperiences;
	}

	/**
	 * @param professions
	 *            the professions to set
	 */
	public void setProfessions(Professions[] professions) {
		this.professions = professions;
	}

	/**
	 * @param references
	 *            the references to set
	 */
	public void setReferences(String references) {
		this.references = references;
	}

	/**
	 * @param resume
	 *            the resume to set
	 */
	public void setResume(String resume) {
		this.resume = resume;
	}

	/**
	 * @param specifications
	 *            the specifications to set
	 */
	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

}
