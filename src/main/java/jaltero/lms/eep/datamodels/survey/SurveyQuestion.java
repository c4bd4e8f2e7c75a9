/*
 * Models one survey question together with the user's answers to it, and can be sent between
 * Android components as a Parcelable. Answer choices live in the options list, which orderOptions
 * sorts by each SurveyOption's optionOrder. writeToParcel and the Parcel constructor write and
 * read the same fields in the same order, and CREATOR calls that constructor to rebuild a
 * question. The copy constructor gives the new question its own answers and options lists, but
 * both lists still point to the same element objects. Several getters replace a null field with an
 * empty value and store it, so calling a getter can change the object.
 */
package jaltero.lms.eep.datamodels.survey;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SurveyQuestion implements Parcelable {

    private int id;
    private int surveyQuestionOrder;
    private int questionIndex;
    private int groupType;
    private int optionCode;
    private String optionText;
    private String questionText;
    private int type;
    private int optionOrder;
    private int groupCode;
    private String groupName;
    private String gridMetinMetni;
    private String dependentTextCode;
    private boolean isCompulsory;
    private int sessionID;
    private int sessionInfo;
    /**
     * Starts as an empty list, but setAnswers can store null; getAnswers swaps a null back to a
     * fresh empty list.
     */
    private ArrayList<String> answers = new ArrayList<>();
    private String otherOptionText = "";
    private int indexForSession;
    private int groupRepetitionStatus;

    /**
     * Options are not written to or read from a Parcel, so a question rebuilt through CREATOR
     * keeps the empty list made here.
     */
    private ArrayList<SurveyOption> options = new ArrayList<>();

    public SurveyQuestion() {
    }

    /**
     * Returns the stored list itself, so callers that add or remove answers change this question
     * directly.
     */
    public ArrayList<String> getAnswers() {
        if (answers == null) {
            answers = new ArrayList<>();
        }
        return answers;
    }

    public String getDependentTextCode() {
        return dependentTextCode;
    }

    public String getGridMetinMetni() {
        return gridMetinMetni;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        // A null name is replaced with "" and kept, so later calls and the copy constructor see ""
        // as well.
        if (groupName == null) {
            groupName = "";
        }
        return groupName;
    }

    public int getGroupRepetitionStatus() {
        return groupRepetitionStatus;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getId() {
        return id;
    }

    public int getIndexForSession() {
        return indexForSession;
    }

    public int getOptionCode() {
        return optionCode;
    }

    public int getOptionOrder() {
        return optionOrder;
    }

    public String getOptionText() {
        return optionText;
    }

    public ArrayList<SurveyOption> getOptions() {
        return options;
    }

    public String getOtherOptionText() {
        if (otherOptionText == null) {
            otherOptionText = "";
        }
        return otherOptionText;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public String getQuestionText() {
        return questionText;
    }

    public int getSessionID() {
        return sessionID;
    }

    public int getSessionInfo() {
        return sessionInfo;
    }

    public int getSurveyQuestionOrder() {
        return surveyQuestionOrder;
    }

    public int getType() {
        return type;
    }

    public boolean isCompulsory() {
        return isCompulsory;
    }

    /**
     * Sorts the options list in place by optionOrder, smallest first; for example, orders 3, 1, 2
     * become 1, 2, 3. The sort is stable, so options with the same order keep their relative
     * positions. The options list must not be null.
     */
    public void orderOptions() {
        Collections.sort(options, new Comparator<SurveyOption>() {
            @Override
            public int compare(SurveyOption o1, SurveyOption o2) {
                // Both ints are boxed to Long and compared, which gives the sign without the
                // overflow risk of subtracting them.
                return new Long(o1.getOptionOrder()).compareTo(new Long(o2.getOptionOrder()));
            }
        });
    }

    /**
     * Stores the caller's list by reference without copying it; null is allowed and is fixed later
     * by getAnswers.
     */
    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public void setCompulsory(boolean compulsory) {
        isCompulsory = compulsory;
    }

    public void setDependentTextCode(String dependentTextCode) {
        this.dependentTextCode = dependentTextCode;
    }

    public void setGridMetinMetni(String gridMetinMetni) {
        this.gridMetinMetni = gridMetinMetni;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupRepetitionStatus(int groupRepetitionStatus) {
        this.groupRepetitionStatus = groupRepetitionStatus;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndexForSession(int indexForSession) {
        this.indexForSession = indexForSession;
    }

    public void setOptionCode(int optionCode) {
        this.optionCode = optionCode;
    }

    public void setOptionOrder(int optionOrder) {
        this.optionOrder = optionOrder;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    /**
     * Stores the caller's list by reference, so outside changes to it show up in this question.
     */
    public void setOptions(ArrayList<SurveyOption> options) {
        this.options = options;
    }

    public void setOtherOptionText(String otherOptionText) {
        this.otherOptionText = otherOptionText;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public void setSessionInfo(int sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setSurveyQuestionOrder(int surveyQuestionOrder) {
        this.surveyQuestionOrder = surveyQuestionOrder;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Android calls this to turn parcel data back into a SurveyQuestion through the protected
     * Parcel constructor.
     */
    public static final Creator<SurveyQuestion> CREATOR = new Creator<SurveyQuestion>() {
        @Override
        public SurveyQuestion createFromParcel(Parcel in) {
            return new SurveyQuestion(in);
        }

        @Override
        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.surveyQuestionOrder);
        dest.writeInt(this.questionIndex);
        dest.writeInt(this.groupType);
        dest.writeInt(this.optionCode);
        dest.writeString(this.optionText);
        dest.writeString(this.questionText);
        dest.writeInt(this.type);
        dest.writeInt(this.optionOrder);
        dest.writeInt(this.groupCode);
        dest.writeString(this.groupName);
        dest.writeString(this.gridMetinMetni);
        dest.writeString(this.dependentTextCode);
        // A Parcel has no plain boolean write here, so the flag goes out as byte 1 for true and 0
        // for false.
        dest.writeByte((byte) (this.isCompulsory ? 1 : 0));
        dest.writeInt(this.sessionID);
        dest.writeInt(this.sessionInfo);
        // Writes the field directly rather than through getAnswers, so a null list is written as
        // null and createStringArrayList reads it back as null.
        dest.writeStringList(this.answers);
        dest.writeString(this.otherOptionText);
        dest.writeInt(this.indexForSession);
        dest.writeInt(this.groupRepetitionStatus);
    }


    /**
     * Copies through the getters, so a null groupName, otherOptionText or answers list in input is
     * first replaced in input itself and then copied as "" or empty. input's options list must not
     * be null, because addAll would then throw.
     */
    public SurveyQuestion(SurveyQuestion input) {
        this.id = input.getId();
        this.surveyQuestionOrder = input.getSurveyQuestionOrder();
        this.questionIndex = input.getQuestionIndex();
        this.groupType = input.getGroupType();
        this.optionCode = input.getOptionCode();
        this.optionText = input.getOptionText();
        this.questionText = input.getQuestionText();
        this.type = input.getType();
        this.optionOrder = input.getOptionOrder();
        this.groupCode = input.getGroupCode();
        this.groupName = input.getGroupName();
        this.gridMetinMetni = input.getGridMetinMetni();
        this.dependentTextCode = input.getDependentTextCode();
        this.isCompulsory = input.isCompulsory();
        this.sessionID = input.getSessionID();
        this.sessionInfo = input.getSessionInfo();
        this.otherOptionText = input.getOtherOptionText();
        this.indexForSession = input.getIndexForSession();
        this.groupRepetitionStatus = input.getGroupRepetitionStatus();

        // A new list lets the copy's answers be added or removed without touching input; the
        // String elements cannot change, so sharing them is harmless.
        this.answers = new ArrayList<>();
        this.answers.addAll(input.getAnswers());

        // Only the list is new; each SurveyOption object is shared with input, so editing an
        // option through one question changes it for both.
        this.options = new ArrayList<>();
        this.options.addAll(input.getOptions());

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; options is left as the empty
     * list from its field initializer.
     */
    protected SurveyQuestion(Parcel in) {
        this.id = in.readInt();
        this.surveyQuestionOrder = in.readInt();
        this.questionIndex = in.readInt();
        this.groupType = in.readInt();
        this.optionCode = in.readInt();
        this.optionText = in.readString();
        this.questionText = in.readString();
        this.type = in.readInt();
        this.optionOrder = in.readInt();
        this.groupCode = in.readInt();
        this.groupName = in.readString();
        this.gridMetinMetni = in.readString();
        this.dependentTextCode = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.isCompulsory = in.readByte() != 0;
        this.sessionID = in.readInt();
        this.sessionInfo = in.readInt();
        this.answers = in.createStringArrayList();
        this.otherOptionText = in.readString();
        this.indexForSession = in.readInt();
        this.groupRepetitionStatus = in.readInt();
    }
}
