/*
 * Holds one learner session's tracking state and converts it to and from an AICC-style text block
 * of bracketed sections. parseAiccString splits incoming text into [core], [core_lesson],
 * [objectives_status] and [comments] sections and hands each to its parser, which fill score,
 * status, location, suspend data, page lists and comments. During the session addPage,
 * addVideoLastLocation and calculateScoreAndStatus update that state, and createAiccData
 * serializes it back together with the elapsed time from startTime and endTime. Both constructors
 * call setInitialValues first, since the page parser and addVideoLastLocation write into the lists
 * and maps it creates.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NPAicc {
    public static final String AICC_LESSON_STATUS = "lesson_status";
    public static final String AICC_LESSON_LOCATION = "lesson_location";
    public static final String AICC_SCORE = "score";
    public static final String AICC_TIME = "time";
    public static final String AICC_DATE = "date";
    public static final String AICC_STUDENT_NAME = "student_name";

    public static final String DOUBLE_NEW_LINE = "\n\n";
    public static final String CRLF = "\r\n";
    public static final String Carriage = "\r";
    public static final String EMPTY = "";
    public static final String EQUAL = "=";
    public static final String EQUAL_ZERO = "=0";

    /**
     * Per-objective key prefixes; each is followed by the objective's index, as in J_ID.0.
     */
    public static final String objIdString = "J_ID.";
    public static final String objStatusString = "J_Status.";
    public static final String objScoreString = "J_Score.";
    /**
     * Appended to a J_Status key to mark that objective as completed.
     */
    public static final String EQUAL_C = "=c";

    public static final String AICC_SECTION_CORE_LESSON_WITH_SQUARE_BRACKET = "[core_lesson]";
    public static final String AICC_SECTION_CORE_WITH_SQUARE_BRACKET = "[core]";
    public static final String AICC_SECTION_OBJECTIVE_STATUS_SQUARE_BRACKET = "[objectives_status]";
    private Date startDate;
    /**
     * Millisecond timestamps; centicesToCMI turns their difference into seconds.
     */
    public long startTime;
    public long endTime;
    /**
     * Whole seconds, recomputed on every centicesToCMI call.
     */
    private int sessionTime;
    private String lessonLocation;
    private int score;
    /**
     * Video positions serialized as id:last:max entries joined by "~".
     */
    private String suspendData;
    private String studentName;
    private String lessonStatus;
    private ArrayList<Integer> visitedPages;
    private ArrayList<String> visitedPageLabels;
    /**
     * Keyed by video id with values in seconds; addVideoLastLocation keeps it in step with
     * videoMaxLocations.
     */
    private Map<String, String> videoLastLocations;
    private Map<String, String> videoMaxLocations;
    /**
     * Labels whose objective status was "c"; they feed the score and the [objectives_status]
     * output.
     */
    private ArrayList<String> completedPageLabels;


    private String aiccData;
    private String command;
    private ArrayList<Comment> comments;
    private int errorCode;
    private int index;
    private int aiccSID;
    private int typeId;
    private int userID;
    private int unitID;
    private String pageLabel;

    public NPAicc (int aiccSID, int unitID, int typeID){
        this.aiccSID = aiccSID;
        this.unitID = unitID;
        this.typeId = typeID;
        setInitialValues();
    }

    public NPAicc(){
        setInitialValues();
    }

    /**
     * Rebuilds both position maps from "~"-separated id:last[:max] entries after stripping CRLFs;
     * entries without ":" are dropped and a null argument leaves everything untouched. Example:
     * "v1:12.5:30~v2:4" gives last {v1=12.5, v2=4} and max {v1=30}.
     */
    private void parseSuspendData(String data){
        if (data != null) {
            suspendData = data.replace("\r\n", "");
            String[] pagesLocations;
            videoLastLocations = new HashMap<String, String>();
            videoMaxLocations = new HashMap<String, String>();
            if (!suspendData.isEmpty()){
                pagesLocations = suspendData.split("~");
                for(String pagesLocation: pagesLocations) {
                    String[] location = pagesLocation.split(":");
                    if (location.length > 1) {
                        videoLastLocations.put(location[0], location[1]);
                        if (location.length > 2) {
                            videoMaxLocations.put(location[0], location[2]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records a page id once; duplicates are ignored, and nothing happens if the list was set to
     * null.
     */
    public void addPage (int pageId){
        if (this.visitedPages != null) {
            if (!visitedPages.contains(pageId)) {
                this.visitedPages.add(pageId);
            }
        }
    }

    /**
     * Takes millisecond strings, stores them as seconds, then rewrites suspendData from the whole
     * map, so entry order follows HashMap iteration. Non-numeric input makes new Double throw
     * NumberFormatException. Example: ("v1","12500","30000") stores 12.5 and 30.0, written as
     * v1:12.5:30.0.
     */
    public void addVideoLastLocation(String id, String location, String maxLocation){
        Double seconds = new Double(location) / 1000;
        Double maxSeconds = new Double(maxLocation) / 1000;
        videoLastLocations.put(id, String.valueOf(seconds));
        videoMaxLocations.put(id, String.valueOf(maxSeconds));
        suspendData = "";
        int index = 0;
        for (Map.Entry<String,String> entry : videoLastLocations.entrySet()){
            String value = videoLastLocations.get(entry.getKey());
            String maxValue = videoMaxLocations.get(entry.getKey());
            // The separator goes before every entry except the first.
            if (index != 0){
                suspendData += "~";
            }
            suspendData += entry.getKey() + ":" + value + ":" + maxValue;
            index ++;
        }
    }

    /**
     * The score only rises: a lower computed value keeps the old one, and the result is capped at
     * 100. The status is "C" only when the score is strictly above masteryScore, so mastery 80
     * with score 80 stays "I".
     */
    public void calculateScoreAndStatus(int masteryScore, int totalPages, ArrayList<Object> visitedLabels){
        int newScore = calculateTotalScore(totalPages, visitedLabels);
        if (newScore > score){
            score = newScore;
        }
        if (score >= 100){
            score = 100;
        }
        if (score > masteryScore){
            lessonStatus = "C";
        } else {
            lessonStatus = "I";
        }
    }

    /**
     * Counts distinct completed labels not found in visitedLabels and returns that count as a
     * rounded percentage of totalPages; zero pages returns 0. Example: 3 such labels out of 8
     * pages gives 37.5 + 0.5, truncated to 38.
     */
    public int calculateTotalScore(int totalPages, ArrayList<Object> visitedLabels){
        if (totalPages != 0) {
            Set<String> labelSet = new HashSet<String>();
            labelSet.addAll(getCompletedPageLabels());

            int missingCount = 0;

            for (String item: labelSet) {
                if (!visitedLabels.contains(item)) {
                    missingCount++;
                }
            }

            double score = missingCount * 100.0 / totalPages;
            // Adding 0.5 before truncating rounds half up for these non-negative values.
            return (int)(score + 0.5);
        }

        return  0;
    }
    /**
     * Formats the session span as HH:MM:SS with each part zero-padded to at least two digits, and
     * stores the seconds in sessionTime. The int cast applies to the millisecond difference before
     * dividing by 1000. Example: 3,725,000 ms gives 3725 s, hour 1, minute 2, second 5, so
     * "01:02:05".
     */
    public String centicesToCMI(){
        sessionTime = (int) (endTime - startTime)/1000;
        int hour = sessionTime/3600;
        int minute = (sessionTime - hour*3600)/60;
        int second = sessionTime - hour*3600 - minute*60;
        String hStr = "", mStr = "", sStr = "";
        if (hour < 10){
            hStr = "0" + Integer.toString(hour);
        } else {
            hStr = Integer.toString(hour);
        }
        if (second < 10){
            sStr = "0" + Integer.toString(second);
        } else {
            sStr = Integer.toString(second);
        }

        if (minute < 10){
            mStr = "0" + Integer.toString(minute);
        } else {
            mStr = Integer.toString(minute);
        }
        String result = "" + hStr + ":" + mStr + ":" + sStr;
        return result;
    }

    /**
     * Builds the text in section order [core], [core_lesson], [objectives_status], [comments],
     * with every line ending in CRLF, and stores it in aiccData instead of returning it. Because
     * it calls centicesToCMI, it also refreshes sessionTime from the current start and end times.
     */
    public void createAiccData(){
        String returnedString = "";
        //Core Data
        returnedString += AICC_SECTION_CORE_WITH_SQUARE_BRACKET + CRLF;
        returnedString += AICC_LESSON_STATUS + EQUAL + lessonStatus + CRLF;
        returnedString += AICC_LESSON_LOCATION + EQUAL + lessonLocation + CRLF;
        returnedString += AICC_SCORE + EQUAL + score + CRLF;
        returnedString += AICC_TIME + EQUAL + centicesToCMI() + CRLF;

        //Suspend Data
        returnedString += AICC_SECTION_CORE_LESSON_WITH_SQUARE_BRACKET + CRLF;
        returnedString += suspendData + CRLF;

        //Objectives Data
        returnedString += AICC_SECTION_OBJECTIVE_STATUS_SQUARE_BRACKET + CRLF;
        if (getCompletedPageLabels() != null){
            // Every completed label is written as completed with score 0 under its list index.
            for (int i = 0; i < getCompletedPageLabels().size(); i++){
                //.Id
                returnedString += objIdString + i + EQUAL + getCompletedPageLabels().get(i).toString() + CRLF;
                //.Status
                returnedString += objStatusString + i + EQUAL_C + CRLF;
                //.Score
                returnedString += objScoreString + i + EQUAL_ZERO + CRLF;
            }
        }
        //AICC Comments
        returnedString += "[comments]" + CRLF;

        if (comments != null && comments.size() > 0){
            for (int i = 0; i < comments.size(); i++){
                // Comment lines are numbered from 1 and closed with a matching <E.n> tag, for
                // example "<1><p3>Nice<E.1>", which is the shape parseCommentsData reads back.
                int pageNumber = i + 1;
                returnedString += "<" + pageNumber + ">" +"<" + comments.get(i).commentPageId + ">" + comments.get(i).commentText + "<E." + (pageNumber) +">" + CRLF;
            }
        }

        aiccData = returnedString;
    }

    public String getAiccData() {
        return this.aiccData;
    }

    public int getAiccSID() {
        return this.aiccSID;
    }

    public String getCommand() {
        return this.command;
    }

    public ArrayList<Comment> getComments() {
        return this.comments;
    }

    public ArrayList<String> getCompletedPageLabels() {
        return this.completedPageLabels;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLessonLocation() {
        return this.lessonLocation;
    }

    public String getLessonStatus() {
        return this.lessonStatus;
    }

    public String getPageLabel() {
        return this.pageLabel;
    }

    public int getScore() {
        return this.score;
    }

    public long getSessionTime() {
        return this.sessionTime;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSuspendData() {
        return this.suspendData;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUnitID() {
        return this.unitID;
    }

    public int getUserID() {
        return userID;
    }

    public Map<String, String> getVideoLastLocations() {
        return videoLastLocations;
    }

    public Map<String, String> getVideoMaxLocations() {
        return videoMaxLocations;
    }

    public ArrayList<String> getVisitedPageLabels() {
        return visitedPageLabels;
    }

    public ArrayList<Integer> getVisitedPages() {
        return visitedPages;
    }

    /**
     * Stores the raw text before parsing, so aiccData keeps the input even when the error check
     * returns early.
     */
    public void parseAiccString(String data){
        this.aiccData = data;
        String newAiccData = data;
        // Every \r is removed and each remaining "\n\n" pair becomes CRLF, so the later splits on
        // CRLF break only where the text had a double newline.
        newAiccData = newAiccData.replace(Carriage, EMPTY);
        newAiccData = newAiccData.replace(DOUBLE_NEW_LINE, CRLF);
        String[] keyValues = newAiccData.split(CRLF);
        // The first line is lowercased and read as key=value with an integer value; a value that
        // is not a number makes Integer.parseInt throw.
        String error = keyValues[0].toLowerCase(Locale.ENGLISH);
        // Sections are only parsed when the first line carries a non-negative error code
        if (!error.contains("error") || Integer.parseInt(error.split(EQUAL)[1]) <= -1){
            return;
        }
        // Splitting on "[" and then "]" yields each section's name and body; text before the first
        // "[" forms a part that matches no section name.
        String[] sections = newAiccData.split(Pattern.quote("["));
        for (int i = 0 ; i < sections.length ; i ++){
            String[] sectionData = sections[i].split(Pattern.quote("]"));
            // Section names are compared case-insensitively.
            if (sectionData[0].toLowerCase(Locale.ENGLISH).equals("core")){
                parseCoreData(sectionData[1]);

            }
            if (sectionData[0].toLowerCase(Locale.ENGLISH).equals("objectives_status")){
                parsePageData(sectionData[1]);
            } else if (sectionData[0].toLowerCase(Locale.ENGLISH).equals("core_lesson")){
                parseSuspendData(sectionData[1]);
            } else if (sectionData[0].toLowerCase(Locale.ENGLISH).equals("comments")){
                parseCommentsData(sectionData[1]);
            }
        }
    }

    /**
     * Replaces comments with a fresh list, then for each non-empty line keeps the text before
     * "<E.", splits it on "<", and reads the third piece as "pageId>text". Pieces that are empty,
     * "undefined" or "null" are skipped, and any text after a second ">" is dropped. Example:
     * "<1><p3>Nice<E.1>" splits into "", "1>", "p3>Nice", giving page id p3 and text Nice.
     */
    public void parseCommentsData(String data){

        String[] lines = data.split(CRLF);
        if (lines.length > 0){
            int commentsCount = lines.length;
            comments = new ArrayList<Comment>();
            for (int i = 0 ; i < lines.length; i++){
                if (lines[i].toString().length() > 0){
                    String before = lines[i].toString().split("<E.")[0].toString();
                    String[] parts = before.split("<");
                    if (parts.length > 2){
                        if (parts[2] != null && !parts[2].equals("") && !parts[2].equals("undefined") && !parts[2].equals("null")){
                            String[] comment = parts[2].toString().split(">");
                            Comment newComment = new Comment();
                            newComment.commentPageId = comment[0];
                            if (comment.length > 1){
                                newComment.commentText = comment[1];
                            } else {
                                newComment.commentText = "";
                            }
                            comments.add(newComment);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys are lowercased and matched by substring, checking student_name, lesson_status,
     * lesson_location, then score; a missing value falls back to "", "I", "" and 0. Because the
     * line is split on every "=", only the text between the first and second "=" is kept. A score
     * value must be an integer string or Integer.parseInt throws.
     */
    public void parseCoreData(String data){
        String[] lines = data.split(CRLF);
        for (int i = 0; i < lines.length ; i ++){
            String[] keyValue = lines[i].split(EQUAL);
            String key = keyValue[0].toLowerCase(Locale.ENGLISH);
            if (key.contains(AICC_STUDENT_NAME)) {
                if (keyValue.length > 1) {
                    studentName = keyValue[1];
                } else {
                    studentName = "";
                }
            } else if (key.contains(AICC_LESSON_STATUS)){
                if (keyValue.length > 1) {
                    lessonStatus = keyValue[1];
                } else {
                    lessonStatus = "I";
                }
            } else if (key.contains(AICC_LESSON_LOCATION)){
                if (keyValue.length > 1){
                    lessonLocation = keyValue[1];
                } else {
                    lessonLocation = "";
                }
                // Tildes are stripped from the location.
                lessonLocation = lessonLocation.replace("~", "");
            } else if (key.contains(AICC_SCORE)){
                if (keyValue.length > 1) {
                    score = Integer.parseInt(keyValue[1]);
                } else {
                    score = 0;
                }
            }
        }
    }

    /**
     * Walks the J_ID./J_Status. lines in order and carries the most recent id in idString so the
     * status line that follows can refer to it. With typeId 0 each id is stored as a trimmed
     * label, and an id whose status is "c" goes untrimmed into completedPageLabels. Any other
     * typeId turns the number after the last underscore into a visited page id, so J_ID.0=Page_12
     * adds 12.
     */
    public void parsePageData(String data){
        String[] lines = data.split(CRLF);
        String idString = "";
        for (int i = 0 ; i < lines.length ; i++){
            String[] keyValue = lines[i].split(EQUAL);
            String key = keyValue[0].toLowerCase(Locale.ENGLISH);
            if (key.contains("j_id.")){
                idString = keyValue[1];

                if (this.typeId == 0) {
                    visitedPageLabels.add(idString.trim());
                } else {
                    String keys[] = idString.toLowerCase(Locale.ENGLISH).split("_");
                    int pageId = Integer.parseInt(keys[keys.length - 1]);
                    visitedPages.add(pageId);
                }
            }
            if (key.contains("j_status.")){
                String statusString = "";
                statusString = keyValue[1];
                if (this.typeId == 0 && statusString.trim().equals("c") && !idString.isEmpty()){
                    getCompletedPageLabels().add(idString);
                    // Clearing the id means one id line can add at most one completed label.
                    idString = "";
                }
            }
        }
    }

    public void setAiccData(String aiccData) {
        this.aiccData = aiccData;
    }

    public void setAiccSID(int aiccSID) {
        this.aiccSID = aiccSID;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setCompletedPageLabels(ArrayList<String> completedPageLabels) {
        this.completedPageLabels = completedPageLabels;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Resets session state to empty defaults with status "I" and fresh collections; score,
     * comments, studentName and the ids keep their current values.
     */
    public void setInitialValues(){
        this.sessionTime = 0;
        this.suspendData = "";
        this.lessonStatus = "I";
        this.lessonLocation = "";
        this.visitedPageLabels = new ArrayList<String>();
        this.visitedPages = new ArrayList<Integer>();
        this.videoLastLocations = new HashMap<String, String>();
        this.videoMaxLocations = new HashMap<String, String>();
        this.setCompletedPageLabels(new ArrayList<String>());

    }

    public void setLessonLocation(String lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setPageLabel(String pageLabel) {
        this.pageLabel = pageLabel;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSuspendData(String suspendData) {
        this.suspendData = suspendData;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setVisitedPageLabels(ArrayList<String> visitedPageLabels) {
        this.visitedPageLabels = visitedPageLabels;
    }

    public void setVisitedPages(ArrayList<Integer> visitedPages) {
        this.visitedPages = visitedPages;
    }
}
