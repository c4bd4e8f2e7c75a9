/*
 * Carries an object id, the id it replies to, and the comment body, set only through the
 * constructor.
 */
package jaltero.lms.eep.datamodels.postdatamodels.comments;

public class CommentReplyPostDM {
    int objectID;
    int repliesTo;
    String commentBody;

    public CommentReplyPostDM(int objectID,int repliesTo, String commentBody)
    {
        this.objectID = objectID;
        this.repliesTo = repliesTo;
        this.commentBody = commentBody;
    }
}
