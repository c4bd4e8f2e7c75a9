/*
 * Reads the LMS data into fields on construction, and lets the player change page statuses, video
 * positions, comments and interactions during the session. It then writes everything back as one
 * JSON object in scormData. A session runs in this order: construct from the stored data, set
 * startTime, add visited labels, and call generateSuspendDataWithContents or
 * updateAndCompressSuspendData. After that, call calculateScoreAndStatus and
 * createScormDataForCommit, then send scormData. Suspend data lives twice: as the decoded maps and
 * as the encoded suspendData string. Only the two update methods rebuild the string from the maps.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import mobile.jaltero.com.nativeplayer.utils.TextUtil;

/**
 * Holds one SCORM session. The data going to and coming from the LMS is a JSON object of SCORM
 * 2004 run-time elements ("cmi.location", "cmi.suspend_data", "cmi.score.raw", ...), which the
 * LMS merges into what it has stored. Suspend data is LZW-compressed plain text:
 * "pageId=c,pageId=i;videoId:lastSec:maxSec~videoId:lastSec:maxSec".
 */
public class NPScorm {
    private static final String LOCATION = "cmi.location";
    private static final String SUSPEND_DATA = "cmi.suspend_data";
    private static final String LEARNER_NAME = "cmi.learner_name";
    private static final String COMPLETION_STATUS = "cmi.completion_status";
    private static final String SUCCESS_STATUS = "cmi.success_status";
    private static final String PROGRESS_MEASURE = "cmi.progress_measure";
    private static final String SCORE_RAW = "cmi.score.raw";
    private static final String COMMENTS = "cmi.comments_from_learner.";
    private static final String INTERACTIONS = "cmi.interactions.";

    /**
     * Session start in milliseconds. createScormDataForCommit subtracts it from the current time
     * for cmi.session_time, so it has to be set before a commit.
     */
    public long startTime;
    public String location = "";
    public String command;
    public String suspendData = "";
    /**
     * Page id mapped to "c" for visited or "i" otherwise. Insertion order keeps the pages in the
     * same order in every suspend data string.
     */
    public LinkedHashMap<String, String> pageStatues = new LinkedHashMap<>();
    /**
     * Labels of visited pages. Statuses and progress are derived from this list. Reading suspend
     * data adds each label only once.
     */
    public ArrayList<String> visitedPageLabels = new ArrayList<>();
    public boolean scoreSetByContent;
    public String learnerName = "";
    public String scormData;

    /**
     * When true, suspendData is kept and read as plain text instead of LZW output.
     */
    private boolean uncompressed;
    private int score;
    private int progress;
    private String completionStatus = "incomplete";
    private String successStatus = "unknown";
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<Interaction> interactions = new ArrayList<>();
    private Map<String, String> videoLastLocations = new HashMap<>();
    private Map<String, String> videoMaxLocations = new HashMap<>();
    private int interactionID;
    private int unitID;
    private int typeId;

    /**
     * data is what the LMS returned for the unit, null or empty on a first attempt. With
     * uncompressed the suspend data is read as plain text.
     */
    public NPScorm(String data, boolean uncompressed) {
        this.scormData = data;
        this.uncompressed = uncompressed;
        // Empty data keeps the defaults: empty location, "incomplete", "unknown", and a score and
        // progress of 0.
        if (data == null || data.trim().length() == 0) {
            return;
        }
        try {
            JSONObject values = new JSONObject(data);
            location = values.optString(LOCATION, "");
            learnerName = values.optString(LEARNER_NAME, "");
            completionStatus = values.optString(COMPLETION_STATUS, completionStatus);
            successStatus = values.optString(SUCCESS_STATUS, successStatus);
            score = values.optInt(SCORE_RAW, 0);
            // cmi.progress_measure runs from 0 to 1. It is scaled to a percent and rounded half
            // up: 0.666 gives 66.6 + 0.5 = 67.1, cast to 67.
            progress = (int) (values.optDouble(PROGRESS_MEASURE, 0) * 100 + 0.5);
            suspendData = values.optString(SUSPEND_DATA, "");
            parseSuspendData(uncompressed ? suspendData : LZWHandler.decompress(suspendData));

            // Comments and interactions arrive as numbered elements under a _count. A missing
            // comment element reads as an empty string. A missing interaction element reads as
            // null because of the null fallback.
            int commentCount = values.optInt(COMMENTS + "_count", 0);
            for (int i = 0; i < commentCount; i++) {
                Comment comment = new Comment();
                comment.commentPageId = values.optString(COMMENTS + i + ".location");
                comment.commentText = values.optString(COMMENTS + i + ".comment");
                comments.add(comment);
            }
            int interactionCount = values.optInt(INTERACTIONS + "_count", 0);
            for (int i = 0; i < interactionCount; i++) {
                String prefix = INTERACTIONS + i + ".";
                Interaction interaction = new Interaction(values.optString(prefix + "id"));
                interaction.interactionType = values.optString(prefix + "type", null);
                interaction.interactionResult = values.optString(prefix + "result", null);
                interaction.interactionCorrectResponsesPattern = values.optString(prefix + "correct_responses.0.pattern", null);
                interaction.interactionLearnerResponse = values.optString(prefix + "learner_response", null);
                interaction.interactionTimestamp = values.optString(prefix + "timestamp", null);
                interaction.interactionScore = values.optString(prefix + "weighting", null);
                interactions.add(interaction);
            }
        } catch (Exception e) {
            // unreadable data starts the course afresh
        }
    }

    private void parseSuspendData(String plain) {
        if (plain == null || plain.isEmpty()) {
            return;
        }
        // The -1 limit keeps a trailing empty part. Example: "p1=c,p2=i;v1:12.5:30.0" gives
        // statuses p1=c and p2=i, visited label p1, and video v1 at 12.5 of 30.0.
        String[] parts = plain.split(";", -1);
        for (String entry : parts[0].split(",")) {
            String[] status = entry.split("=");
            // Entries without an "=" are skipped.
            if (status.length > 1) {
                pageStatues.put(status[0], status[1]);
                if (status[1].equals("c") && !visitedPageLabels.contains(status[0])) {
                    visitedPageLabels.add(status[0]);
                }
            }
        }
        if (parts.length > 1 && !parts[1].isEmpty()) {
            for (String entry : parts[1].split("~")) {
                String[] position = entry.split(":");
                // A video entry needs at least an id and a last position. The max position is
                // optional.
                if (position.length > 1) {
                    videoLastLocations.put(position[0], position[1]);
                    if (position.length > 2) {
                        videoMaxLocations.put(position[0], position[2]);
                    }
                }
            }
        }
    }

    /**
     * Inverse of parseSuspendData. Example: statuses {p1=c, p2=i} and video v1 at 12.5 of 30.0
     * give "p1=c,p2=i;v1:12.5:30.0".
     */
    private String buildSuspendData() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : pageStatues.entrySet()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // The ";" is written even with no pages, so the video list always stays the second part.
        builder.append(";");
        int index = 0;
        for (Map.Entry<String, String> entry : videoLastLocations.entrySet()) {
            if (index++ != 0) {
                builder.append("~");
            }
            builder.append(entry.getKey()).append(":").append(entry.getValue()).append(":").append(videoMaxLocations.get(entry.getKey()));
        }
        return builder.toString();
    }

    public void setScormValues(int interactionID, int unitID, int typeId) {
        this.interactionID = interactionID;
        this.unitID = unitID;
        this.typeId = typeId;
    }

    public int getScore() {
        return score;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Percentage of the pages whose labels are visited, leaving out the section labels. Example: 2
     * of 3 pages gives 66.67. 0 when the course has no pages.
     */
    public double calculateProgressMeasure(int totalPages, ArrayList<Object> sections) {
        if (totalPages == 0) {
            return 0;
        }
        // A set drops repeated labels so no page counts twice. Labels found in sections are not
        // counted.
        Set<String> labels = new HashSet<>(visitedPageLabels);
        int visited = 0;
        for (String label : labels) {
            if (!sections.contains(label)) {
                visited++;
            }
        }
        return visited * 100.0 / totalPages;
    }

    /**
     * Progress follows the visited pages. Unless the content sets the score through its
     * interactions, the score is the progress and only ever rises. Passed needs a score above the
     * threshold.
     */
    public void calculateScoreAndStatus(int passThreshold, int totalPages, ArrayList<Object> sections) {
        // Rounds half up: 2 of 3 pages gives 66.67 + 0.5, cast to 67.
        progress = (int) (calculateProgressMeasure(totalPages, sections) + 0.5);
        // Visited labels can outnumber totalPages, which would push the percentage past 100, so it
        // is capped.
        if (progress > 100) {
            progress = 100;
        }
        // Only a full 100 counts as completed; 99 stays incomplete.
        completionStatus = progress >= 100 ? "completed" : "incomplete";
        // With scoreSetByContent, the score comes only from setInteraction's weighting sum.
        if (!scoreSetByContent && progress > score) {
            score = progress;
        }
        if (score > 100) {
            score = 100;
        }
        // The comparison is strict. With a threshold of 99, only 100 passes. With 80, a score of
        // 80 fails and 81 passes.
        successStatus = score > passThreshold ? "passed" : "failed";
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        // A null list becomes an empty one, so a commit writes a _count of 0 instead of failing.
        this.comments = comments != null ? comments : new ArrayList<Comment>();
    }

    /**
     * Every item of the table of contents gets a status, "c" for the labels already visited.
     */
    public void generateSuspendDataWithContents(ArrayList<NPTableOfContentsItem> items) {
        // A fresh map drops statuses of pages that are no longer listed and takes the order of
        // items.
        pageStatues = new LinkedHashMap<>();
        for (NPTableOfContentsItem item : items) {
            pageStatues.put(item.pageID, visitedPageLabels.contains(item.pageID) ? "c" : "i");
        }
        updateAndCompressSuspendData();
    }

    /**
     * location and maxLocation arrive in milliseconds and are kept in seconds, as NPAicc keeps
     * them.
     */
    public void addVideoLastLocation(String id, String location, String maxLocation) {
        // Example: "12500" and "30000" milliseconds are stored as "12.5" and "30.0". Text that is
        // not a number throws NumberFormatException to the caller.
        videoLastLocations.put(id, String.valueOf(Double.parseDouble(location) / 1000));
        videoMaxLocations.put(id, String.valueOf(Double.parseDouble(maxLocation) / 1000));
    }

    public Map<String, String> getVideoLastLocations() {
        return videoLastLocations;
    }

    public Map<String, String> getVideoMaxLocations() {
        return videoMaxLocations;
    }

    public void updateAndCompressSuspendData() {
        // Only pages already in the map are refreshed. A visited label with no entry is not added,
        // so new pages appear only after generateSuspendDataWithContents. Overwriting existing
        // keys during the loop does not change the map's structure.
        for (String pageId : pageStatues.keySet()) {
            pageStatues.put(pageId, visitedPageLabels.contains(pageId) ? "c" : "i");
        }
        String plain = buildSuspendData();
        // This string is what createScormDataForCommit sends as cmi.suspend_data.
        suspendData = uncompressed ? plain : LZWHandler.compress(plain);
    }

    /**
     * Records an interaction, or updates the one with the same id. points, when given, is its
     * weighting; the content's score is the sum of these, at most 100.
     */
    public void setInteraction(String id, String type, String result, String correctResponse, String learnerResponse, String points) {
        Interaction interaction = null;
        // Matching by id means a repeated report of one interaction updates it in place. It keeps
        // its numbered slot in the commit.
        for (Interaction item : interactions) {
            if (item.intearactionID.equals(id)) {
                interaction = item;
            }
        }
        if (interaction == null) {
            interaction = new Interaction(id);
            interactions.add(interaction);
        }
        interaction.interactionType = type;
        interaction.interactionResult = result;
        interaction.interactionCorrectResponsesPattern = correctResponse;
        interaction.interactionLearnerResponse = learnerResponse;
        // The timestamp is renewed on every report, not only when the interaction is first
        // created.
        interaction.interactionTimestamp = TextUtil.formatDate("yyyy-MM-dd'T'HH:mm:ss");
        // Null points keep any weighting set earlier.
        if (points != null) {
            interaction.interactionScore = points;
        }
        if (scoreSetByContent) {
            // Example: weightings "40", "35.9" and none give 40 + 35 = 75, since each is truncated
            // to an int. A total of 130 is cut to 100.
            int total = 0;
            for (Interaction item : interactions) {
                try {
                    total += (int) Double.parseDouble(item.interactionScore);
                } catch (Exception e) {
                    // an interaction without points adds nothing
                }
            }
            score = Math.min(total, 100);
        }
    }

    /**
     * Writes interaction N as cmi.interactions.N.* elements, the form the constructor reads back.
     * In org.json, putting a null value removes the key, so null fields are left out.
     */
    private void putInteraction(JSONObject values, int index) throws JSONException {
        Interaction interaction = interactions.get(index);
        String prefix = INTERACTIONS + index + ".";
        values.put(prefix + "id", interaction.intearactionID);
        values.put(prefix + "type", interaction.interactionType);
        values.put(prefix + "result", interaction.interactionResult);
        values.put(prefix + "correct_responses.0.pattern", interaction.interactionCorrectResponsesPattern);
        values.put(prefix + "learner_response", interaction.interactionLearnerResponse);
        values.put(prefix + "timestamp", interaction.interactionTimestamp);
        values.put(prefix + "weighting", interaction.interactionScore);
    }

    /**
     * Puts every element of the session into scormData.
     */
    public void createScormDataForCommit() {
        try {
            JSONObject values = new JSONObject();
            values.put(LOCATION, location);
            values.put(SUSPEND_DATA, suspendData);
            values.put(COMPLETION_STATUS, completionStatus);
            values.put(SUCCESS_STATUS, successStatus);
            // Percent back to the 0 to 1 range: a progress of 67 gives 0.67.
            values.put(PROGRESS_MEASURE, progress / 100.0);
            values.put(SCORE_RAW, score);
            values.put("cmi.score.min", 0);
            values.put("cmi.score.max", 100);
            values.put("cmi.score.scaled", score / 100.0);
            // Duration in whole seconds: 95,000 ms since startTime gives "PT95S".
            values.put("cmi.session_time", "PT" + (System.currentTimeMillis() - startTime) / 1000 + "S");
            // In SCORM 2004, "suspend" marks the attempt as one to resume later, with its data
            // kept.
            values.put("cmi.exit", "suspend");
            values.put(COMMENTS + "_count", comments.size());
            for (int i = 0; i < comments.size(); i++) {
                values.put(COMMENTS + i + ".location", comments.get(i).commentPageId);
                values.put(COMMENTS + i + ".comment", comments.get(i).commentText);
            }
            values.put(INTERACTIONS + "_count", interactions.size());
            for (int i = 0; i < interactions.size(); i++) {
                putInteraction(values, i);
            }
            scormData = values.toString();
        } catch (JSONException e) {
            // After a failure, scormData is empty and the previous contents are gone.
            scormData = "";
        }
    }

    /**
     * The elements of one interaction, for a commit of that interaction alone. Empty when no
     * interaction has the id.
     */
    public String getInteractionStringWithInteractionID(String id) {
        for (int i = 0; i < interactions.size(); i++) {
            if (interactions.get(i).intearactionID.equals(id)) {
                try {
                    JSONObject values = new JSONObject();
                    // The full count is sent with the single element, so index i stays below the
                    // count.
                    values.put(INTERACTIONS + "_count", interactions.size());
                    putInteraction(values, i);
                    return values.toString();
                } catch (JSONException e) {
                    return "";
                }
            }
        }
        return "";
    }
}
