package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * exams/GetExamInfos, BeginExam, ExamLog and FinishExam. The answers are read from the exam log the
 * app sends (ExamLogger: "#"-joined records "action|timeLeft|part|question|before|after|...", each
 * character as four decimal digits); action 2 sets a question's answer, 3 clears it. Finishing
 * scores the last answers against the key and stores an attempt on the unit, which units/{id}
 * then shows (score, criteria per topic, questions, previous results).
 */
final class Exams {

    private Exams() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String what, int uid) {
        JsonObject body = call.method.equals("POST") && call.json().isJsonObject() ? call.json().getAsJsonObject() : new JsonObject();
        int examID = call.q("examID") != null ? call.qi("examID") : Learn.num(body, "examID");
        JsonObject exam = StubServer.find(s.arr("exams"), "examCode", examID);
        if (exam == null) {
            return StubServer.Reply.status(404, "no exam");
        }
        JsonObject states = s.obj("examStates");
        String key = uid + ":" + examID;
        if (!states.has(key)) {
            states.add(key, Learn.o("log", new JsonArray()));
        }
        JsonObject st = states.getAsJsonObject(key);
        int duration = Learn.num(exam, "durationMinutes") * 60;
        switch (what) {
            case "getexaminfos": {
                int left = st.has("startedAt") ? (int) Math.max(0, duration - (System.currentTimeMillis() - st.get("startedAt").getAsLong()) / 1000) : duration;
                JsonObject out = Learn.o("examCode", examID, "examName", Learn.str(exam, "examName"), "examInstruction", Learn.str(exam, "examInstruction"),
                        "explanation", Learn.str(exam, "explanation"), "baseInfo", Learn.str(exam, "baseInfo"), "interfaceCode", Learn.str(exam, "interfaceCode"),
                        "canUserGoBack", Learn.bool(exam, "canUserGoBack"), "examDate", examDate(), "startTime", duration, "remainingTime", left,
                        "lastSeenQuestion", 0, "questionCount", exam.getAsJsonArray("questions").size(), "userCode", uid,
                        "userName", Learn.str(s.user(uid), "userName") + " " + Learn.str(s.user(uid), "userSurname"),
                        "activityID", call.qi("activityID"), "activityCode", call.qi("activityID"), "strGetRSA_E", "", "strGetRSA_M", "");
                JsonArray qs = new JsonArray();
                for (JsonElement e : exam.getAsJsonArray("questions")) {
                    qs.add(question(exam, e.getAsJsonObject()));
                }
                out.add("questions", qs);
                return Learn.ok(out);
            }
            case "beginexam": {
                JsonObject unit = Learn.findUnit(s, Integer.parseInt(Learn.str(body, "unitID")), uid);
                if (unit == null || Learn.bool(Learn.unitView(s, unit, uid), "isLocked")) {
                    return StubServer.Reply.status(403, "exam closed");
                }
                if (!st.has("startedAt")) {
                    st.addProperty("startedAt", System.currentTimeMillis());
                }
                st.add("unitID", body.get("unitID"));
                st.add("activityID", body.get("activityID"));
                return Learn.ok("true");
            }
            case "examlog":
                log(st, body);
                return Learn.ok("true");
            case "finishexam": {
                if (!st.has("startedAt")) {
                    return StubServer.Reply.status(409, "exam not begun");
                }
                log(st, body);
                JsonObject attempt = score(exam, answers(st.getAsJsonArray("log")));
                attempt.addProperty("onDate", Rest.now());
                attempt.addProperty("startedOn", Rest.now(st.get("startedAt").getAsLong()));
                attempt.addProperty("timeLeft", Learn.str(body, "timeLeft"));
                String unitKey = uid + ":" + Learn.str(st, "unitID");
                Social.list(s.obj("examResults"), unitKey).add(attempt);
                s.obj("examRetakes").remove(unitKey);
                states.remove(key);
                return Learn.ok(Learn.o("isSuccess", true, "score", attempt.get("score"), "passed", attempt.get("passed")));
            }
            default:
                return StubServer.Reply.status(404, "no such call");
        }
    }

    /** The exam date as ExamStartFragment splits it: "day-month-year hh:mm" (shown "16 Ara. 2026", "14:30"). */
    private static String examDate() {
        return new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm", new java.util.Locale("tr")).format(new java.util.Date());
    }

    /** Option code of the n-th (1-based) option of a question. */
    private static int code(JsonObject q, int n) {
        return Learn.num(q, "questionCode") * 10 + n;
    }

    /** The question as the app's Question model reads it. */
    private static JsonObject question(JsonObject exam, JsonObject q) {
        JsonArray options = new JsonArray();
        JsonArray texts = q.getAsJsonArray("options");
        for (int i = 0; i < texts.size(); i++) {
            String t = texts.get(i).getAsString();
            boolean gap = Learn.num(q, "questionType") == 3;
            options.add(Learn.o("optionCode", code(q, i + 1), "optionText", gap ? "" : t, "optionTextWithoutImageHtmls", gap ? "" : t,
                    "optionAttributedText", gap ? "" : t, "blankCode", "B" + (i + 1)));
        }
        JsonArray topics = new JsonArray();
        for (String t : new String[]{Learn.str(exam, "courseName"), Learn.str(q, "topic"), Learn.str(q, "topic")}) {
            topics.add(Learn.o("topicText", t));
        }
        return Learn.o("questionCode", Learn.num(q, "questionCode"), "questionType", Learn.num(q, "questionType"),
                "questionText", Learn.str(q, "questionText"), "questionTextForQuestionList", Learn.str(q, "questionText"),
                "optionCount", texts.size(), "options", options, "questionTopics", topics, "topicCount", topics.size());
    }

    /** Decodes the four-digit character codes and keeps each record. */
    private static void log(JsonObject st, JsonObject body) {
        String info = Learn.str(body, "logInfo");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 4 <= info.length(); i += 4) {
            text.append((char) Integer.parseInt(info.substring(i, i + 4)));
        }
        if (text.length() > 0) {
            for (String record : text.toString().split("#")) {
                st.getAsJsonArray("log").add(record);
            }
        }
        st.addProperty("lastSeen", System.currentTimeMillis());
    }

    /**
     * Question code → last answer given ("" when cleared), in the order the records were made (their
     * epoch millis): the app posts them as they are made, and posts may arrive out of order.
     */
    private static Map<String, String> answers(JsonArray log) {
        Map<String, String> out = new LinkedHashMap<>();
        List<String[]> records = new ArrayList<>();
        log.forEach(e -> records.add(e.getAsString().split("\\|", -1)));
        records.sort(Comparator.comparingLong(f -> f.length > 6 && f[6].matches("\\d+") ? Long.parseLong(f[6]) : 0L));
        for (String[] f : records) {
            if (f.length > 5 && (f[0].equals("2") || f[0].equals("3"))) {
                out.put(f[3], f[0].equals("2") ? f[5] : "");
            }
        }
        return out;
    }

    /** The answer key in the codes the app sends: "11", "21,23", "41-43,42-44", or the text of a gap. */
    private static String key(JsonObject q) {
        String k = Learn.str(q, "key");
        if (Learn.num(q, "questionType") == 3 || k.isEmpty()) {
            return k;
        }
        StringBuilder out = new StringBuilder();
        for (String part : k.split(",")) {
            out.append(out.length() > 0 ? "," : "");
            String[] pair = part.split("-");
            out.append(code(q, Integer.parseInt(pair[0].trim())));
            if (pair.length > 1) {
                out.append("-").append(code(q, Integer.parseInt(pair[1].trim())));
            }
        }
        return out.toString();
    }

    private static String sorted(String list) {
        String[] parts = list.split(",");
        Arrays.sort(parts);
        return String.join(",", parts);
    }

    /**
     * Scores the answers: a question's points when its answer equals the key (order of a list
     * ignored). Status 1 right, 0 wrong, 2 empty, 3 open question left to the instructor.
     */
    static JsonObject score(JsonObject exam, Map<String, String> answers) {
        double total = 0;
        double got = 0;
        JsonObject statuses = new JsonObject();
        for (JsonElement e : exam.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String qc = Learn.str(q, "questionCode");
            String given = answers.getOrDefault(qc, "");
            int points = Learn.num(q, "points");
            total += points;
            int status = Learn.num(q, "questionType") == 4 ? 3 : given.isEmpty() ? 2
                    : sorted(given).equalsIgnoreCase(sorted(key(q))) ? 1 : 0;
            got += status == 1 ? points : 0;
            statuses.add(qc, Learn.o("status", status, "answer", given, "points", status == 1 ? points : 0));
        }
        double score = total == 0 ? 0 : Math.round(1000.0 * got / total) / 10.0;
        return Learn.o("score", score, "passed", score >= Learn.num(exam, "minPoint"), "questions", statuses);
    }

    /** The ActivityExam of an exam unit. */
    static JsonObject activityExam(StubServer s, int examID, int unitID) {
        JsonObject exam = StubServer.find(s.arr("exams"), "examCode", examID);
        if (exam == null) {
            return null;
        }
        JsonArray codes = new JsonArray();
        exam.getAsJsonArray("questions").forEach(q -> codes.add(q.getAsJsonObject().get("questionCode")));
        return Learn.o("id", examID, "unit", unitID, "title", Learn.str(exam, "examName"), "minPoint", Learn.num(exam, "minPoint"),
                "duration", Learn.num(exam, "durationMinutes"), "numberOfQuestions", codes.size(), "questions", codes,
                "hasCriteria", true, "criteria", new JsonArray());
    }

    private static JsonArray attempts(StubServer s, int uid, Object unitID) {
        JsonElement a = Learn.state(s, "examResults", uid, unitID);
        return a == null ? new JsonArray() : a.getAsJsonArray();
    }

    /** The unit with the user's last attempt: score, pass, lock (open again after a retake), all attempts, and everyone's max/min/average. */
    static JsonObject withResult(StubServer s, JsonObject u, int uid) {
        JsonArray mine = attempts(s, uid, Learn.num(u, "id"));
        if (mine.size() == 0) {
            return u;
        }
        JsonObject last = mine.get(mine.size() - 1).getAsJsonObject();
        u.add("score", last.get("score"));
        u.addProperty("completionStatus", 1);
        u.addProperty("successStatus", Learn.bool(last, "passed") ? 1 : 0);
        u.addProperty("isLocked", !s.obj("examRetakes").has(uid + ":" + Learn.num(u, "id")));
        u.add("startedOn", last.get("startedOn"));
        u.add("endedOn", last.get("onDate"));
        JsonArray previous = new JsonArray();
        mine.forEach(a -> previous.add(Learn.o("onDate", a.getAsJsonObject().get("onDate"), "points", a.getAsJsonObject().get("score"))));
        u.add("previousExamResults", previous);
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        double sum = 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : s.obj("examResults").entrySet()) {
            if (e.getKey().endsWith(":" + Learn.num(u, "id"))) {
                JsonArray all = e.getValue().getAsJsonArray();
                double v = all.get(all.size() - 1).getAsJsonObject().get("score").getAsDouble();
                max = Math.max(max, v);
                min = Math.min(min, v);
                sum += v;
                n++;
            }
        }
        u.addProperty("totalMaxPoint", max);
        u.addProperty("totalMinPoint", min);
        u.addProperty("averagePoint", sum / n);
        return u;
    }

    /** units/{id} of an exam unit: criteria per topic, each question with the user's answer, and the exam. */
    static void resultDetail(StubServer s, JsonObject u, int uid, JsonObject out) {
        JsonObject exam = StubServer.find(s.arr("exams"), "examCode", Learn.num(u, "exam"));
        JsonArray mine = attempts(s, uid, Learn.num(u, "id"));
        JsonArray exams = new JsonArray();
        JsonObject group = activityExam(s, Learn.num(u, "exam"), Learn.num(u, "id"));
        if (exam == null || group == null || mine.size() == 0) {
            return;
        }
        JsonObject statuses = mine.get(mine.size() - 1).getAsJsonObject().getAsJsonObject("questions");
        group.addProperty("onDate", Learn.str(u, "endedOn"));
        exams.add(group);
        Map<String, double[]> topics = new LinkedHashMap<>();
        JsonArray questions = new JsonArray();
        for (JsonElement e : exam.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject st = statuses.has(Learn.str(q, "questionCode")) ? statuses.getAsJsonObject(Learn.str(q, "questionCode")) : Learn.o("status", 2, "answer", "", "points", 0);
            int status = Learn.num(st, "status");
            double[] t = topics.computeIfAbsent(Learn.str(q, "topic"), k -> new double[6]);
            t[status == 1 ? 0 : status == 0 ? 1 : status == 2 ? 2 : 5]++;
            t[3] += Learn.num(q, "points");
            t[4] += Learn.num(st, "points");
            questions.add(resultQuestion(q, Learn.str(st, "answer"), status, Learn.num(st, "points"), uid, topics.size()));
        }
        JsonArray criteria = new JsonArray();
        int i = 0;
        for (Map.Entry<String, double[]> t : topics.entrySet()) {
            double[] v = t.getValue();
            criteria.add(Learn.o("id", ++i, "subject", t.getKey(), "courseName", Learn.str(exam, "courseName"), "departmentName", "", "targetAudience", "",
                    "numOfCorrect", v[0], "numOfWrong", v[1], "numOfEmpty", v[2], "numOfTotal", v[0] + v[1] + v[2] + v[5],
                    "criterionScore", v[3], "userScore", v[4], "internalBaseClassIdentifier", 0));
        }
        out.add("questionCriteria", criteria);
        out.add("questions", questions);
        out.add("exams", exams);
    }

    /** ExamResultQuestion: type in the result's numbering (1 single, 2 true/false, 3 multiple, 4 matching, 5 open, 6 gap). */
    private static JsonObject resultQuestion(JsonObject q, String answer, int status, int points, int uid, int topic) {
        int type = Learn.num(q, "questionType");
        int[] resultType = {1, 3, 4, 6, 5, 2};
        String key = key(q);
        JsonArray texts = q.getAsJsonArray("options");
        JsonArray options = new JsonArray();
        String title = Learn.str(q, "questionText");
        if (type == 3) {
            title = title.replace("#[]", "[" + key + "]");
            options.add(Learn.o("id", code(q, 1), "title", key, "isCorrect", status == 1, "input", answer.isEmpty() ? null : Learn.o("userAnswer", answer)));
        } else if (type == 4) {
            options.add(Learn.o("id", 0, "title", "", "input", answer.isEmpty() ? null : Learn.o("userAnswer", answer)));
        } else {
            for (int i = 0; i < texts.size(); i++) {
                int c = code(q, i + 1);
                JsonObject o = Learn.o("id", c, "title", texts.get(i).getAsString());
                if (type == 2) {
                    String right = pairOf(key, c);
                    String mine = pairOf(answer, c);
                    if (right != null) {
                        o.addProperty("matchWithOption", Double.parseDouble(right));
                        o.addProperty("isCorrect", right.equals(mine));
                        o.add("input", mine == null ? null : Learn.o("matchWithOption", Double.parseDouble(mine)));
                    }
                } else {
                    boolean chosen = Arrays.asList(answer.split(",")).contains(String.valueOf(c));
                    o.addProperty("isCorrect", Arrays.asList(key.split(",")).contains(String.valueOf(c)));
                    o.add("input", chosen ? Learn.o("isChecked", true) : null);
                }
                options.add(o);
            }
        }
        return Learn.o("id", Learn.num(q, "questionCode"), "title", title, "type", resultType[type], "status", status,
                "score", Learn.o("outOf", Learn.num(q, "points"), "score", points), "criterium", topic, "user", uid, "options", options);
    }

    /** In "l-r,l-r" the right code paired with the left code c, or null. */
    private static String pairOf(String pairs, int c) {
        for (String p : pairs.split(",")) {
            String[] x = p.split("-");
            if (x.length == 2 && x[0].trim().equals(String.valueOf(c))) {
                return x[1].trim();
            }
        }
        return null;
    }
}
