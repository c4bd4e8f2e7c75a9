/*
 * Wraps one LMSObject together with extra display and wall-post fields and a few status values,
 * with no logic beyond getting and setting. The wrapped item is reached only through innerObject,
 * which stays null until setInnerObject is called.
 */
package jaltero.lms.eep.datamodels;

public class LMSObjectMobile {

	/**
	 * Starts at -1, as does groupID, so an instance never given a value can be told apart from one
	 * set to 0.
	 */
	private int accountId = -1;
	/**
	 * Boxed and starting as false; setDeleted accepts null, after which unboxing the getter's
	 * result would throw a NullPointerException.
	 */
	private Boolean deleted = false;
	private String error;
	private int groupID = -1;
	private LMSObject innerObject;
	/**
	 * From here on field names are capitalized while those above are not; the two groups are
	 * spelled differently wherever names are taken from fields.
	 */
	private int LikeStatus;
	private String PrettyDate;
	private String WallPostEmbedCode;
	/**
	 * The image and evid identifiers are strings while WallPostRelObjectID below is an int, so
	 * they are not interchangeable.
	 */
	private String WallPostEvidID;
	private String WallPostImageID;
	private String WallPostLinkURL;
	private int WallPostRelObjectID;
	private String WallPostRelObjectName;
	private int WallPostRelObjectType;
	private String WallPostRelObjectURL;

	public int getAccountId() {
		return accountId;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public String getError() {
		return error;
	}

	public int getGroupID() {
		return groupID;
	}

	public LMSObject getInnerObject() {
		return innerObject;
	}

	public int getLikeStatus() {
		return LikeStatus;
	}

	public String getPrettyDate() {
		return PrettyDate;
	}

	public String getWallPostEmbedCode() {
		return WallPostEmbedCode;
	}

	public String getWallPostEvidID() {
		return WallPostEvidID;
	}

	public String getWallPostImageID() {
		return WallPostImageID;
	}

	public String getWallPostLinkURL() {
		return WallPostLinkURL;
	}

	public int getWallPostRelObjectID() {
		return WallPostRelObjectID;
	}

	public String getWallPostRelObjectName() {
		return WallPostRelObjectName;
	}

	public int getWallPostRelObjectType() {
		return WallPostRelObjectType;
	}

	public String getWallPostRelObjectURL() {
		return WallPostRelObjectURL;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	/**
	 * Stores the reference as given, so the same LMSObject can be shared by several wrappers.
	 */
	public void setInnerObject(LMSObject innerObject) {
		this.innerObject = innerObject;
	}

	public void setLikeStatus(int likeStatus) {
		LikeStatus = likeStatus;
	}

	public void setPrettyDate(String prettyDate) {
		PrettyDate = prettyDate;
	}

	public void setWallPostEmbedCode(String wallPostEmbedCode) {
		WallPostEmbedCode = wallPostEmbedCode;
	}

	public void setWallPostEvidID(String wallPostEvidID) {
		WallPostEvidID = wallPostEvidID;
	}

	public void setWallPostImageID(String wallPostImageID) {
		WallPostImageID = wallPostImageID;
	}

	public void setWallPostLinkURL(String wallPostLinkURL) {
		WallPostLinkURL = wallPostLinkURL;
	}

	public void setWallPostRelObjectID(int wallPostRelObjectID) {
		WallPostRelObjectID = wallPostRelObjectID;
	}

	public void setWallPostRelObjectName(String wallPostRelObjectName) {
		WallPostRelObjectName = wallPostRelObjectName;
	}

	public void setWallPostRelObjectType(int wallPostRelObjectType) {
		WallPostRelObjectType = wallPostRelObjectType;
	}

	public void setWallPostRelObjectURL(String wallPostRelObjectURL) {
		WallPostRelObjectURL = wallPostRelObjectURL;
	}

}
