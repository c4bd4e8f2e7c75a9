package jaltero.lms.eep.datamodels.survey;

/**
 * The user's earlier comment to the question with this id.
 */
public class UserCommentAnswer {
    private int id;
    private String comment;

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }
}
