/*
 * Holds one comment record as plain fields with getters and setters and no logic. It carries the
 * body, id, like and dislike counts, objectID, the postedOn text, the repliesTo and user ids, and
 * six permission and reaction flags.
 */
package jaltero.lms.eep.datamodels;

public class Comment {
    private String commentBody;
    private int id;
    private int numberOfDislikes;
    private int numberOfLikes;
    private int objectID;
    /**
     * Kept as a String with no parsing, so its format is whatever the setter received.
     */
    private String postedOn;
    /**
     * An int like id; in Comments, CommentsMaster treats 0 in this field as marking a top-level
     * comment when it groups replies.
     */
    private int repliesTo;
    private int user;
    /**
     * The six flags are boxed Booleans with no initial value, so each getter returns null until
     * set, and unboxing that null throws NullPointerException. Comments holds the same flags as
     * primitive booleans that default to false.
     */
    private Boolean userCanComplain;
    private Boolean userCanDelete;
    private Boolean userCanEdit;
    private Boolean userHasComplained;
    private Boolean userHasDisliked;
    private Boolean userHasLiked;
    public String getCommentBody() {
        return commentBody;
    }
    public int getId() {
        return id;
    }
    public int getNumberOfDislikes() {
        return numberOfDislikes;
    }
    public int getNumberOfLikes() {
        return numberOfLikes;
    }
    public int getObjectID() {
        return objectID;
    }
    public String getPostedOn() {
        return postedOn;
    }
    public int getRepliesTo() {
        return repliesTo;
    }
    public int getUser() {
        return user;
    }
    public Boolean getUserCanComplain() {
        return userCanComplain;
    }
    public Boolean getUserCanDelete() {
        return userCanDelete;
    }
    public Boolean getUserCanEdit() {
        return userCanEdit;
    }
    public Boolean getUserHasComplained() {
        return userHasComplained;
    }
    public Boolean getUserHasDisliked() {
        return userHasDisliked;
    }
    public Boolean getUserHasLiked() {
        return userHasLiked;
    }

    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setNumberOfDislikes(int numberOfDislikes) {
        this.numberOfDislikes = numberOfDislikes;
    }
    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }
    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }
    public void setPostedOn(String postedOn) {
        this.postedOn = postedOn;
    }
    public void setRepliesTo(int repliesTo) {
        this.repliesTo = repliesTo;
    }
    public void setUser(int user) {
        this.user = user;
    }
    public void setUserCanComplain(Boolean userCanComplain) {
        this.userCanComplain = userCanComplain;
    }
    public void setUserCanDelete(Boolean userCanDelete) {
        this.userCanDelete = userCanDelete;
    }
    public void setUserCanEdit(Boolean userCanEdit) {
        this.userCanEdit = userCanEdit;
    }
    public void setUserHasComplained(Boolean userHasComplained) {
        this.userHasComplained = userHasComplained;
    }
    public void setUserHasDisliked(Boolean userHasDisliked) {
        this.userHasDisliked = userHasDisliked;
    }
    public void setUserHasLiked(Boolean userHasLiked) {
        this.userHasLiked = userHasLiked;
    }
}
