/*
 * Holds one content item's counters, identifiers, dates and links to its owner, parent and topics
 * as plain fields with no logic. Getters return stored references directly and setters replace
 * them, so arrays and nested objects are shared with callers rather than copied. The type nests
 * into itself: ParentObject is another LMSObject and each entry of Topics is an LMSTopic, which
 * extends this class, so one instance can head a tree of any depth.
 */
package jaltero.lms.eep.datamodels;

public class LMSObject {

	/**
	 * Field names start with a capital letter and are kept as written, so anything that maps
	 * values by field name sees these exact spellings; renaming a field changes that name.
	 */
	private int CommentCount;
	private int ContainerGroupID;
	private int ContainerGroupObjectID;
	private String Description;
	private int DislikeCount;
	private int DistinctViewCount;
	private int FollowCount;
	private int FollowLevel;
	private int IconID;
	/**
	 * Dates are kept as raw strings, like UpdatingDate; no parsing or format check happens in this
	 * class.
	 */
	private String InsertDate;
	/**
	 * Stored as an int rather than a boolean, like IsIndexed below; nothing here limits it to 0 or
	 * 1.
	 */
	private int IsExpertAction;
	private int IsIndexed;
	private int LargeImageID;
	private int LikeCount;
	private int MediumImageID;
	private int ObjectID;
	private int ObjectRefID;
	private int ObjectType;
	private LMSObjectOwner Owner;
	/**
	 * Each parent may have its own parent, so code that walks this chain stops only at a null
	 * ParentObject.
	 */
	private LMSObject ParentObject;
	private int Status;
	/**
	 * Boxed Boolean, so it starts as null rather than false; unboxing it into a boolean before it
	 * is set throws a NullPointerException.
	 */
	private Boolean TopicIsSet;
	/**
	 * Each element is an LMSTopic and therefore also carries every field of this class, including
	 * its own Topics and ParentObject.
	 */
	private LMSTopic[] Topics;
	private int TotalViewCount;
	private String UpdatingDate;
	private int UpdatingUserObjectID;
	private int ValuedCount;

	public int getCommentCount() {
		return CommentCount;
	}

	public int getContainerGroupID() {
		return ContainerGroupID;
	}

	public int getContainerGroupObjectID() {
		return ContainerGroupObjectID;
	}

	public String getDescription() {
		return Description;
	}

	public int getDislikeCount() {
		return DislikeCount;
	}

	public int getDistinctViewCount() {
		return DistinctViewCount;
	}

	public int getFollowCount() {
		return FollowCount;
	}

	public int getFollowLevel() {
		return FollowLevel;
	}

	public int getIconID() {
		return IconID;
	}

	public String getInsertDate() {
		return InsertDate;
	}

	public int getIsExpertAction() {
		return IsExpertAction;
	}

	public int getIsIndexed() {
		return IsIndexed;
	}

	public int getLargeImageID() {
		return LargeImageID;
	}

	public int getLikeCount() {
		return LikeCount;
	}

	public int getMediumImageID() {
		return MediumImageID;
	}

	public int getObjectID() {
		return ObjectID;
	}

	public int getObjectRefID() {
		return ObjectRefID;
	}

	public int getObjectType() {
		return ObjectType;
	}

	public LMSObjectOwner getOwner() {
		return Owner;
	}

	public LMSObject getParentObject() {
		return ParentObject;
	}

	public int getStatus() {
		return Status;
	}

	public Boolean getTopicIsSet() {
		return TopicIsSet;
	}

	/**
	 * Returns the stored array itself; changing an element through the result changes this
	 * object's topics.
	 */
	public LMSTopic[] getTopics() {
		return Topics;
	}

	public int getTotalViewCount() {
		return TotalViewCount;
	}

	public String getUpdatingDate() {
		return UpdatingDate;
	}

	public int getUpdatingUserObjectID() {
		return UpdatingUserObjectID;
	}

	public int getValuedCount() {
		return ValuedCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public void setContainerGroupID(int containerGroupID) {
		ContainerGroupID = containerGroupID;
	}

	public void setContainerGroupObjectID(int containerGroupObjectID) {
		ContainerGroupObjectID = containerGroupObjectID;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setDislikeCount(int dislikeCount) {
		DislikeCount = dislikeCount;
	}

	public void setDistinctViewCount(int distinctViewCount) {
		DistinctViewCount = distinctViewCount;
	}

	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}

	public void setFollowLevel(int followLevel) {
		FollowLevel = followLevel;
	}

	public void setIconID(int iconID) {
		IconID = iconID;
	}

	public void setInsertDate(String insertDate) {
		InsertDate = insertDate;
	}

	public void setIsExpertAction(int isExpertAction) {
		IsExpertAction = isExpertAction;
	}

	public void setIsIndexed(int isIndexed) {
		IsIndexed = isIndexed;
	}

	public void setLargeImageID(int largeImageID) {
		LargeImageID = largeImageID;
	}

	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}

	public void setMediumImageID(int mediumImageID) {
		MediumImageID = mediumImageID;
	}

	public void setObjectID(int objectID) {
		ObjectID = objectID;
	}

	public void setObjectRefID(int objectRefID) {
		ObjectRefID = objectRefID;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	public void setOwner(LMSObjectOwner owner) {
		Owner = owner;
	}

	public void setParentObject(LMSObject parentObject) {
		ParentObject = parentObject;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setTopicIsSet(Boolean topicIsSet) {
		TopicIsSet = topicIsSet;
	}

	public void setTopics(LMSTopic[] topics) {
		Topics = topics;
	}

	public void setTotalViewCount(int totalViewCount) {
		TotalViewCount = totalViewCount;
	}

	public void setUpdatingDate(String updatingDate) {
		UpdatingDate = updatingDate;
	}

	public void setUpdatingUserObjectID(int updatingUserObjectID) {
		UpdatingUserObjectID = updatingUserObjectID;
	}

	public void setValuedCount(int valuedCount) {
		ValuedCount = valuedCount;
	}

}
