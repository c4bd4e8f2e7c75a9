/*
 * Holds one exam question as plain mutable state: its text in several display forms, options,
 * topics, photos, numeric code and type, plus answer and gap data. Nothing is computed; every
 * method reads or replaces a single field, so callers must keep related fields consistent
 * themselves. The six answer and gap fields start as empty lists or an empty string, while the
 * arrays and other strings start as null until a setter runs.
 */
package jaltero.lms.eep.datamodels.exam;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Question
{
    /**
     * Stored apart from options; no code here sets it from options.length, so the count and the
     * array can disagree if only one of them is set.
     */
    private int optionCount;
    private QuestionOption[] options;
    private Array[] photos;
    /**
     * Four independent text fields exist (questionText, its list form, and attributed forms for
     * view and list); setting one never changes another.
     */
    private String questionText;
    private String questionTextForQuestionList;
    private int questionCode;
    private QuestionTopic[] questionTopics;
    private int questionType;
    /**
     * Like optionCount, kept separately from the length of the questionTopics array.
     */
    private int topicCount;
    private String questionAttributedTextForQuestionView;
    private String questionAttributedTextForQuestionList;

    /**
     * Initialised to an empty list so a fresh Question can be appended to or iterated without a
     * null check; passing null to the setter removes that guarantee.
     */
    private ArrayList<String> answers = new ArrayList<>();
    private ArrayList<MatchingQuestionData> answersMatching = new ArrayList<>();
    private String gapRowText = "";
    /**
     * These index lists hold boxed Integers, so remove(int) on them removes by position, not by
     * value; pass an Integer object to drop a given index.
     */
    private ArrayList<Integer> gapIndexes = new ArrayList<>();
    private ArrayList<Integer> gapIndexesRow = new ArrayList<>();
    private ArrayList<String> gapStrings = new ArrayList<>();

    //region Getters Setters
    public ArrayList<String> getAnswers() {
        return answers;
    }

    public ArrayList<MatchingQuestionData> getAnswersMatching() {
        return answersMatching;
    }

    public ArrayList<Integer> getGapIndexes() {
        return gapIndexes;
    }

    public ArrayList<Integer>  getGapIndexesRow() {
        return gapIndexesRow;
    }

    public String getGapRowText() {
        return gapRowText;
    }

    public ArrayList<String> getGapStrings() {
        return gapStrings;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public QuestionOption[] getOptions() {
        return options;
    }

    public Array[] getPhotos() {
        return photos;
    }

	public String getQuestionAttributedTextForQuestionList() {
		return questionAttributedTextForQuestionList;
	}
	
	public String getQuestionAttributedTextForQuestionView() {
		return questionAttributedTextForQuestionView;
	}

    public int getQuestionCode() {
        return questionCode;
    }

    public String getQuestionText() {
        return questionText;
    }

	public String getQuestionTextForQuestionList() {
		return questionTextForQuestionList;
	}
	
    public QuestionTopic[] getQuestionTopics() {
        return questionTopics;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getTopicCount() {
        return topicCount;
    }

	public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public void setAnswersMatching(ArrayList<MatchingQuestionData> answersMatching) {
        this.answersMatching = answersMatching;
    }

    public void setGapIndexes(ArrayList<Integer> gapIndexes) {
        this.gapIndexes = gapIndexes;
    }

    public void setGapIndexesRow(ArrayList<Integer> gapIndexesRow) {
        this.gapIndexesRow = gapIndexesRow;
    }

    public void setGapRowText(String gapRowText) {
        this.gapRowText = gapRowText;
    }

    public void setGapStrings(ArrayList<String> gapStrings) {
        this.gapStrings = gapStrings;
    }

	public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public void setOptions(QuestionOption[] options) {
        this.options = options;
    }

    public void setPhotos(Array[] photos) {
        this.photos = photos;
    }

	public void setQuestionAttributedTextForQuestionList(String questionAttributedTextForQuestionList) {
		this.questionAttributedTextForQuestionList = questionAttributedTextForQuestionList;
	}
	
	public void setQuestionAttributedTextForQuestionView(String questionAttributedTextForQuestionView) {
		this.questionAttributedTextForQuestionView = questionAttributedTextForQuestionView;
	}
	
    public void setQuestionCode(int questionCode) {
        this.questionCode = questionCode;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

	public void setQuestionTextForQuestionList(String questionTextForQuestionList) {
		this.questionTextForQuestionList = questionTextForQuestionList;
	}

    public void setQuestionTopics(QuestionTopic[] questionTopics) {
        this.questionTopics = questionTopics;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }
    //endregion
}
