/*
 * Holds the owner details attached to an LMSObject through its Owner field, as plain values with
 * getters and setters.
 */
package jaltero.lms.eep.datamodels;

public class LMSObjectOwner {

	private String Name;
	/**
	 * Numeric fields default to 0 when never set, so a 0 here cannot be told apart from an unset
	 * value.
	 */
	private int OwnerObjectID;
	private String Surname;
	private String UserCode;
	private String UserEmail;
	private int UserID;
	/**
	 * Language and picture are stored as int codes, not as strings or objects.
	 */
	private int UserLang;
	private int UserPictureID;

	public String getName() {
		return Name;
	}

	public int getOwnerObjectID() {
		return OwnerObjectID;
	}

	public String getSurname() {
		return Surname;
	}

	public String getUserCode() {
		return UserCode;
	}

	public String getUserEmail() {
		return UserEmail;
	}

	public int getUserID() {
		return UserID;
	}

	public int getUserLang() {
		return UserLang;
	}

	public int getUserPictureID() {
		return UserPictureID;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOwnerObjectID(int ownerObjectID) {
		OwnerObjectID = ownerObjectID;
	}

	public void setSurname(String surname) {
		Surname = surname;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public void setUserLang(int userLang) {
		UserLang = userLang;
	}

	public void setUserPictureID(int userPictureID) {
		UserPictureID = userPictureID;
	}
}
