/*
 * Holds eight social activity counts as int fields with a getter and setter each; all start at 0
 * and none is derived from another.
 */
package jaltero.lms.eep.datamodels;

public class General {
    /**
     * Fields use capitalized names while the accessors use standard bean names, so anything that
     * binds by field name sees AnswerCount, while anything that binds by property sees
     * answerCount.
     */
    private int AnswerCount;
    private int BlogCount;
    private int CommentCount;
    private int FollowerCount;
    private int QuestionCount;
    private int RecommendationCount;
    private int WallPostCount;
    private int WikiCount;

    public int getAnswerCount() {
        return this.AnswerCount;
    }

    public int getBlogCount() {
        return this.BlogCount;
    }

    public int getCommentCount() {
        return this.CommentCount;
    }

    public int getFollowerCount() {
        return this.FollowerCount;
    }

    public int getQuestionCount() {
        return this.QuestionCount;
    }

    public int getRecommendationCount() {
        return this.RecommendationCount;
    }

    public int getWallPostCount() {
        return this.WallPostCount;
    }

    public int getWikiCount() {
        return this.WikiCount;
    }

    /**
     * Each setter stores its argument unchanged; negative counts are accepted as given.
     */
    public void setAnswerCount(int answerCount) {
        this.AnswerCount = answerCount;
    }

    public void setBlogCount(int blogCount) {
        this.BlogCount = blogCount;
    }

    public void setCommentCount(int commentCount) {
        this.CommentCount = commentCount;
    }

    public void setFollowerCount(int followerCount) {
        this.FollowerCount = followerCount;
    }

    public void setQuestionCount(int questionCount) {
        this.QuestionCount = questionCount;
    }

    public void setRecommendationCount(int recommendationCount) {
        this.RecommendationCount = recommendationCount;
    }

    public void setWallPostCount(int wallPostCount) {
        this.WallPostCount = wallPostCount;
    }

    public void setWikiCount(int wikiCount) {
        this.WikiCount = wikiCount;
    }
}
