/*
 * A set of flags for social actions: like, dislike, report and comment on content, and like,
 * dislike, report, edit or delete comments. The fields are primitive booleans with initializers,
 * so a fresh object never holds null. Before any setter runs, every action is allowed except the
 * general edit and delete comment flags. The accessors follow the isCan…/setCan… naming and only
 * read or write the matching field.
 */
package jaltero.lms.eep.datamodels;

public class UserSocialRights {
    /**
     * All content and comment reactions start allowed, and only a setter can turn one off.
     */
    private boolean canLike = true;
    private boolean canDislike = true;
    private boolean canReport = true;
    private boolean canComment = true;
    private boolean canLikeComment = true;
    private boolean canDislikeComment = true;
    private boolean canReportComment = true;
    /**
     * The general edit flag starts false while canEditOwnComment starts true, so by default only
     * the "own" edit right is granted.
     */
    private boolean canEditComment = false;
    private boolean canEditOwnComment = true;
    /**
     * Delete follows the same split as edit: canDeleteComment starts false and canDeleteOwnComment
     * starts true.
     */
    private boolean canDeleteComment = false;
    private boolean canDeleteOwnComment = true;

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isCanDeleteComment() {
        return canDeleteComment;
    }

    public boolean isCanDeleteOwnComment() {
        return canDeleteOwnComment;
    }

    public boolean isCanDislike() {
        return canDislike;
    }

    public boolean isCanDislikeComment() {
        return canDislikeComment;
    }

    public boolean isCanEditComment() {
        return canEditComment;
    }

    public boolean isCanEditOwnComment() {
        return canEditOwnComment;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public boolean isCanLikeComment() {
        return canLikeComment;
    }

    public boolean isCanReport() {
        return canReport;
    }

    public boolean isCanReportComment() {
        return canReportComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public void setCanDeleteComment(boolean canDeleteComment) {
        this.canDeleteComment = canDeleteComment;
    }

    public void setCanDeleteOwnComment(boolean canDeleteOwnComment) {
        this.canDeleteOwnComment = canDeleteOwnComment;
    }

    public void setCanDislike(boolean canDislike) {
        this.canDislike = canDislike;
    }

    public void setCanDislikeComment(boolean canDislikeComment) {
        this.canDislikeComment = canDislikeComment;
    }

    public void setCanEditComment(boolean canEditComment) {
        this.canEditComment = canEditComment;
    }

    public void setCanEditOwnComment(boolean canEditOwnComment) {
        this.canEditOwnComment = canEditOwnComment;
    }

    public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

    public void setCanLikeComment(boolean canLikeComment) {
        this.canLikeComment = canLikeComment;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public void setCanReportComment(boolean canReportComment) {
        this.canReportComment = canReportComment;
    }
}
