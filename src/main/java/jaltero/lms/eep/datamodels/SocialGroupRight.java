/*
 * Holds twelve permission flags for a social group: writing, sharing and commenting on wall posts,
 * liking and disliking posts and comments, and reporting, editing and deleting comments. Edit and
 * delete each have separate flags for any comment and for one's own comment. The constructor sets
 * every flag to true, so a fresh instance allows everything until setters turn single rights off.
 * Reads and writes go straight through getter and setter pairs, with no cross-checks between
 * flags.
 */
package jaltero.lms.eep.datamodels;

public class SocialGroupRight {

    private boolean canWriteWallPost;
    private boolean canShareFile;
    private boolean canCommentOnWallPost;
    private boolean canLikeWallPost;
    private boolean canDislikeWallPost;
    private boolean canLikeWallPostComment;
    private boolean canDislikeWallPostComment;
    private boolean canReportComment;
    private boolean canEditComment;
    private boolean canEditOwnComment;
    private boolean canDeleteComment;
    private boolean canDeleteOwnComment;

    /**
     * Because every right defaults to true, code that builds an instance from other data must call
     * the setter for each right it wants to deny. Any right it skips stays granted.
     */
    public SocialGroupRight() {

        this.canWriteWallPost = true;
        this.canShareFile = true;
        this.canCommentOnWallPost = true;
        this.canLikeWallPost = true;
        this.canDislikeWallPost = true;
        this.canLikeWallPostComment = true;
        this.canDislikeWallPostComment = true;
        this.canReportComment = true;
        this.canEditComment = true;
        this.canEditOwnComment = true;
        this.canDeleteComment = true;
        this.canDeleteOwnComment = true;

    }

    /**
     * Comment rights use canX() getter names while wall post rights use isCanX(); both forms just
     * return the stored flag.
     */
    public boolean canDeleteComment() {
        return canDeleteComment;
    }

    /**
     * The own-comment flags are separate fields. Setting canDeleteComment to false leaves
     * canDeleteOwnComment true, and neither getter consults the other.
     */
    public boolean canDeleteOwnComment() {
        return canDeleteOwnComment;
    }

    public boolean canEditComment() {
        return canEditComment;
    }

    public boolean canEditOwnComment() {
        return canEditOwnComment;
    }

    public boolean canReportComment() {
        return canReportComment;
    }

    public boolean isCanCommentOnWallPost() {
        return canCommentOnWallPost;
    }

    public boolean isCanDislikeWallPost() {
        return canDislikeWallPost;
    }

    public boolean isCanDislikeWallPostComment() {
        return canDislikeWallPostComment;
    }

    public boolean isCanLikeWallPost() {
        return canLikeWallPost;
    }

    public boolean isCanLikeWallPostComment() {
        return canLikeWallPostComment;
    }

    public boolean isCanShareFile() {
        return canShareFile;
    }

    public boolean isCanWriteWallPost() {
        return canWriteWallPost;
    }

    /**
     * Each setter assigns one flag with no checks, so any mix is kept as given, such as editing
     * any comment allowed but editing one's own comment denied.
     */
    public void setCanCommentOnWallPost(boolean canCommentOnWallPost) {
        this.canCommentOnWallPost = canCommentOnWallPost;
    }

    public void setCanDeleteComment(boolean canDeleteComment) {
        this.canDeleteComment = canDeleteComment;
    }

    public void setCanDeleteOwnComment(boolean canDeleteOwnComment) {
        this.canDeleteOwnComment = canDeleteOwnComment;
    }

    public void setCanDislikeWallPost(boolean canDislikeWallPost) {
        this.canDislikeWallPost = canDislikeWallPost;
    }

    public void setCanDislikeWallPostComment(boolean canDislikeWallPostComment) {
        this.canDislikeWallPostComment = canDislikeWallPostComment;
    }

    public void setCanEditComment(boolean canEditComment) {
        this.canEditComment = canEditComment;
    }

    public void setCanEditOwnComment(boolean canEditOwnComment) {
        this.canEditOwnComment = canEditOwnComment;
    }

    public void setCanLikeWallPost(boolean canLikeWallPost) {
        this.canLikeWallPost = canLikeWallPost;
    }

    public void setCanLikeWallPostComment(boolean canLikeWallPostComment) {
        this.canLikeWallPostComment = canLikeWallPostComment;
    }

    public void setCanReportComment(boolean canReportComment) {
        this.canReportComment = canReportComment;
    }

    public void setCanShareFile(boolean canShareFile) {
        this.canShareFile = canShareFile;
    }

    public void setCanWriteWallPost(boolean canWriteWallPost) {
        this.canWriteWallPost = canWriteWallPost;
    }

}
