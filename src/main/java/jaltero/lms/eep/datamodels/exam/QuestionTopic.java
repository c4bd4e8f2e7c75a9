package jaltero.lms.eep.datamodels.exam;

/**
 * One entry of a question's "questionTopics" list.
 */
public class QuestionTopic {
    private String topicText;

    public String getTopicText() {
        return topicText;
    }
}
