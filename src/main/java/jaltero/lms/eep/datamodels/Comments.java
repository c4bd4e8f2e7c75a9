/*
 * Holds one comment as CommentsMaster uses it: the same data as Comment plus a resolved Users
 * object and a reply count. CommentsMaster fills commentedUser by matching user against Users ids,
 * and it raises subCommentCount once per direct reply it finds. Both fields only mean something
 * after that pass; before it, commentedUser is null and subCommentCount is 0.
 */
package jaltero.lms.eep.datamodels;

public class Comments {
    private String commentBody;
    /**
     * CommentsMaster sets this to the Users whose getId equals user. It stays null when no user
     * matches, and when several match, the last one in the array wins.
     */
    private Users commentedUser;
    private int id;
    private int numberOfDislikes;
    private int numberOfLikes;
    private int objectID;
    private String postedOn;
    /**
     * 0 marks a top-level comment. Any other value is the id of the comment this one answers,
     * which is how CommentsMaster groups replies under their parent.
     */
    private int repliesTo;
    /**
     * CommentsMaster.getReplyForComment increments this rather than assigning it, so the value
     * adds to whatever was stored before; for example, a comment at 0 with two replies ends at 2.
     */
    private int subCommentCount;
    private int user;
    /**
     * Primitive booleans, so unlike the boxed flags in Comment they default to false and are never
     * null; their getters use the is prefix.
     */
    private boolean userCanComplain;
    private boolean userCanDelete;
    private boolean userCanEdit;
    private boolean userHasComplained;
    private boolean userHasDisliked;
    private boolean userHasLiked;
    public String getCommentBody() {
        return commentBody;
    }
    public Users getCommentedUser() {
        return commentedUser;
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
    public int getSubCommentCount() {
        return subCommentCount;
    }
    public int getUser() {
        return user;
    }
    public boolean isUserCanComplain() {
        return userCanComplain;
    }
    public boolean isUserCanDelete() {
        return userCanDelete;
    }
    public boolean isUserCanEdit() {
        return userCanEdit;
    }
    public boolean isUserHasComplained() {
        return userHasComplained;
    }
    public boolean isUserHasDisliked() {
        return userHasDisliked;
    }
    public boolean isUserHasLiked() {
        return userHasLiked;
    }
    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }
    public void setCommentedUser(Users commentedUser) {
        this.commentedUser = commentedUser;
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
    public void setSubCommentCount(int subCommentCount) {
        this.subCommentCount = subCommentCount;
    }
    public void setUser(int user) {
        this.user = user;
    }
    public void setUserCanComplain(boolean userCanComplain) {
        this.userCanComplain = userCanComplain;
    }
    public void setUserCanDelete(boolean userCanDelete) {
        this.userCanDelete = userCanDelete;
    }
    public void setUserCanEdit(boolean userCanEdit) {
        this.userCanEdit = userCanEdit;
    }
    public void setUserHasComplained(boolean userHasComplained) {
        this.userHasComplained = userHasComplained;
    }
    public void setUserHasDisliked(boolean userHasDisliked) {
        this.userHasDisliked = userHasDisliked;
    }
    public void setUserHasLiked(boolean userHasLiked) {
        this.userHasLiked = userHasLiked;
    }
}
