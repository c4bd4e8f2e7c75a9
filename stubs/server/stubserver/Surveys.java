/*
 * Serves survey calls from the stub's in-memory "polls" list: it routes by the lowercased path
 * and, for "survey", by GET or POST, and answers 404 for any other call. store writes each user's
 * answers into the shared "surveyAnswers" object. The list, prompt, budget and content replies
 * look answers up there through Learn.state, so a stored answer changes what they return. A plain
 * survey is saved only when every compulsory question has a non-blank option or comment. An
 * attendance survey is saved only when budgetValid accepts it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Polls lists, a survey's pages (one row per option, as SurveyBase.prepareQuestions reads them),
 * the attendance (budget) survey, and the answers sent: a survey counts as answered for the user
 * once its answers are stored, and leaves the not-answered list and the activity's prompt.
 */
final class Surveys {

    private Surveys() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String lower, int uid) {
        if (lower.equals("polls")) {
            boolean notAnswered = Boolean.parseBoolean(call.q("notAnswered"));
            JsonArray polls = new JsonArray();
            JsonArray users = new JsonArray();
            for (JsonElement e : s.arr("polls")) {
                JsonObject p = e.getAsJsonObject();
                JsonElement answer = Learn.state(s, "surveyAnswers", uid, Learn.num(p, "surveyID"));
                if (notAnswered ? answer == null : answer != null && Learn.bool(p, "canAnswerAgain")) {
                    polls.add(poll(p, answer));
                    if (Learn.num(p, "user") != 0) {
                        users.add(Social.user(s, Learn.num(p, "user")));
                    }
                }
            }
            return Learn.ok(Learn.o("polls", polls, "users", users));
        }
        if (lower.equals("survey/checkanysurvey")) {
            for (JsonElement e : s.arr("polls")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("prompt") && p.getAsJsonArray("prompt").contains(new com.google.gson.JsonPrimitive(uid))
                        && Learn.state(s, "surveyAnswers", uid, Learn.num(p, "surveyID")) == null) {
                    return Learn.ok(Learn.o("survey", activitySurvey(s, p, uid)));
                }
            }
            return Learn.ok("{}");
        }
        if (lower.equals("survey/budget")) {
            JsonObject p = budgetPoll(s, call.qi("activityID"));
            if (p == null) {
                return StubServer.Reply.status(404, "no budget survey");
            }
            JsonObject survey = p.getAsJsonObject("budget").deepCopy();
            survey.addProperty("activityID", call.qi("activityID"));
            JsonArray units = new JsonArray();
            survey.getAsJsonArray("units").forEach(u -> units.add(activityUnit(s, u.getAsJsonObject())));
            survey.add("units", units);
            JsonElement saved = Learn.state(s, "surveyAnswers", uid, Learn.num(p, "surveyID"));
            if (saved != null) {
                for (Map.Entry<String, JsonElement> e : saved.getAsJsonObject().getAsJsonObject("answers").entrySet()) {
                    survey.add(e.getKey(), e.getKey().equals("accDateSelection") ? merged(survey.getAsJsonObject(e.getKey()), e.getValue()) : typed(e.getValue()));
                }
            }
            return Learn.ok(Learn.o("budgetSurvey", survey));
        }
        if (lower.equals("survey") && call.method.equals("GET")) {
            JsonObject p = StubServer.find(s.arr("polls"), "surveyID", call.qi("surveyID"));
            if (p == null || !p.has("questions")) {
                return StubServer.Reply.status(404, "no survey");
            }
            return Learn.ok(Learn.o("surveySideLoaded", content(s, p, uid)));
        }
        if (lower.equals("survey") && call.method.equals("POST")) {
            JsonObject body = call.json().getAsJsonObject();
            boolean saved;
            if (call.q("activityID") != null) {
                JsonObject p = budgetPoll(s, call.qi("activityID"));
                saved = p != null && budgetValid(p.getAsJsonObject("budget"), body);
                if (saved) {
                    store(s, uid, p, body);
                }
            } else {
                JsonObject p = StubServer.find(s.arr("polls"), "surveyID", Learn.str(body.getAsJsonObject("survey"), "surveyID"));
                JsonElement before = p == null ? null : Learn.state(s, "surveyAnswers", uid, Learn.num(p, "surveyID"));
                saved = p != null && (before == null || Learn.bool(p, "canAnswerAgain")) && complete(p, body.getAsJsonArray("questions"));
                if (saved) {
                    store(s, uid, p, body.getAsJsonArray("questions"));
                }
            }
            return Learn.ok(Learn.o("surveyAnswerResponse", Learn.o("saved", saved)));
        }
        return StubServer.Reply.status(404, "no such call");
    }

    private static void store(StubServer s, int uid, JsonObject poll, JsonElement answers) {
        s.obj("surveyAnswers").add(uid + ":" + Learn.num(poll, "surveyID"), Learn.o("submittedOn", Rest.now(), "answers", answers));
    }

    private static JsonObject budgetPoll(StubServer s, int activityID) {
        for (JsonObject p : StubServer.filter(s.arr("polls"), "activity", activityID)) {
            if (p.has("budget")) {
                return p;
            }
        }
        return null;
    }

    /** The Polls entry of the lists. */
    private static JsonObject poll(JsonObject p, JsonElement answer) {
        JsonObject o = Learn.o("surveyID", Learn.num(p, "surveyID"), "title", Learn.str(p, "title"), "surveyType", Learn.num(p, "surveyType"),
                "activity", Learn.num(p, "activity"), "unitID", Learn.num(p, "unitID"), "course", Learn.num(p, "course"),
                "operationType", Learn.num(p, "operationType"), "user", Learn.num(p, "user"), "startsOn", Learn.str(p, "startsOn"),
                "endsOn", Learn.str(p, "endsOn"), "URL", "", "numberOfQuestions", p.has("questions") ? p.getAsJsonArray("questions").size() : 0);
        if (answer != null) {
            o.add("submittedOn", answer.getAsJsonObject().get("submittedOn"));
        }
        return o;
    }

    /** The ActivitySurvey the prompt and an activity's "surveys" carry. */
    static JsonObject activitySurvey(StubServer s, JsonObject p, int uid) {
        JsonObject u = s.user(Learn.num(p, "user"));
        return Learn.o("surveyID", Learn.num(p, "surveyID"), "activityID", Learn.num(p, "activity"), "unitID", Learn.num(p, "unitID"),
                "operationType", Learn.num(p, "operationType"), "surveyType", Learn.num(p, "surveyType"), "userID", uid,
                "relatedUserID", Learn.num(p, "user"), "relatedUserName", u == null ? "" : Learn.str(u, "userName"),
                "relatedUserSurname", u == null ? "" : Learn.str(u, "userSurname"));
    }

    /** The activity's attached surveys the user has not answered. */
    static JsonArray pendingForActivity(StubServer s, int activityID, int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject p : StubServer.filter(s.arr("polls"), "activity", activityID)) {
            if (Learn.bool(p, "attachToActivity") && Learn.state(s, "surveyAnswers", uid, Learn.num(p, "surveyID")) == null) {
                out.add(activitySurvey(s, p, uid));
            }
        }
        return out;
    }

    /** SurveyBase: survey and info, one row per option of each question, the unit's sessions and the user's earlier answers. */
    private static JsonObject content(StubServer s, JsonObject p, int uid) {
        JsonArray rows = new JsonArray();
        JsonArray ids = new JsonArray();
        int order = 0;
        int compulsory = 0;
        for (JsonElement e : p.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            int id = Learn.num(q, "id");
            ids.add(id);
            order++;
            compulsory += Learn.bool(q, "compulsory") ? 1 : 0;
            JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
            for (int i = 0; i < Math.max(1, options.size()); i++) {
                rows.add(Learn.o("id", id, "surveyQuestionOrder", order, "questionIndex", order - 1, "type", Learn.num(q, "type"),
                        "questionText", Learn.str(q, "text"), "isCompulsory", Learn.bool(q, "compulsory"),
                        "optionCode", options.size() == 0 ? 0 : id * 100 + i + 1, "optionText", options.size() == 0 ? "" : options.get(i).getAsString(),
                        "optionOrder", i + 1, "groupCode", q.has("groupCode") ? Learn.num(q, "groupCode") : -1, "groupName", Learn.str(q, "groupName"),
                        "groupType", Learn.num(q, "groupType"), "groupRepetitionStatus", Learn.num(q, "repeat"), "gridMetinMetni", Learn.str(q, "grid"),
                        "dependentTextCode", "", "otherOptionText", "", "sessionID", 0, "sessionInfo", 0));
            }
        }
        JsonObject info = p.getAsJsonObject("info").deepCopy();
        info.addProperty("surveyType", Learn.num(p, "surveyType"));
        info.addProperty("compulsoryQuesCount", compulsory);
        JsonObject survey = Learn.o("surveyID", Learn.num(p, "surveyID"), "activityID", Learn.num(p, "activity"), "unitID", Learn.num(p, "unitID"),
                "operationType", Learn.num(p, "operationType"), "userID", uid, "info", info, "questions", ids);
        JsonObject out = Learn.o("survey", survey, "questions", rows, "connectedQuestions", new JsonArray(), "hasSession", false);
        if (p.has("activityUnit")) {
            out.add("activityUnit", activityUnit(s, p.getAsJsonObject("activityUnit")));
        }
        JsonArray options = new JsonArray();
        JsonArray comments = new JsonArray();
        JsonElement saved = Learn.state(s, "surveyAnswers", uid, Learn.num(p, "surveyID"));
        if (saved != null) {
            for (JsonElement e : saved.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                int id = Integer.parseInt(Learn.str(a, "questionNo"));
                if (a.has("selectedOptions")) {
                    a.getAsJsonArray("selectedOptions").forEach(o -> options.add(Learn.o("id", id, "opitonCode", Integer.parseInt(o.getAsString()))));
                }
                if (!Learn.str(a, "userComment").isEmpty()) {
                    comments.add(Learn.o("id", id, "comment", Learn.str(a, "userComment")));
                }
            }
        }
        out.add("userOptionAnswers", options);
        out.add("userCommentAnswers", comments);
        return out;
    }

    /** SurveyActivityUnit (and MobSurveyActivityUnit): sessions with halls, instructors and observers. */
    static JsonObject activityUnit(StubServer s, JsonObject unit) {
        JsonObject out = unit.deepCopy();
        JsonArray sessions = new JsonArray();
        for (JsonElement id : unit.getAsJsonArray("sessions")) {
            JsonObject x = StubServer.find(s.arr("sessions"), "id", id.getAsInt());
            JsonArray halls = new JsonArray();
            halls.add(x.get("hall"));
            JsonArray instructors = new JsonArray();
            JsonArray observers = new JsonArray();
            for (String k : new String[]{"instructors", "watchers"}) {
                for (JsonElement pid : x.getAsJsonArray(k)) {
                    JsonObject i = StubServer.find(s.arr("instructors"), "id", pid.getAsInt());
                    JsonObject person = Learn.o("personalInfo", Learn.o("userCode", pid.getAsInt(), "name", Learn.str(i, "name"),
                            "surname", Learn.str(i, "surname"), "photoURL", Learn.str(i, "PhotoURL")), "userProperties", Learn.str(i, "instructorJob"));
                    if (k.equals("instructors")) {
                        person.addProperty("instructorInfo", Learn.str(i, "instructorJob"));
                        instructors.add(person);
                    } else {
                        observers.add(person);
                    }
                }
            }
            sessions.add(Learn.o("sessionCode", id.getAsInt(), "startDate", Learn.str(x, "startsOn"), "endDate", Learn.str(x, "endsOn"),
                    "halls", halls, "instructorList", instructors, "observerList", observers));
        }
        out.add("sessions", sessions);
        return out;
    }

    /** Every compulsory question has an answer (a chosen option or a comment), for each session copy it was sent for. */
    private static boolean complete(JsonObject p, JsonArray answers) {
        for (JsonElement e : p.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!Learn.bool(q, "compulsory")) {
                continue;
            }
            boolean asked = false;
            for (JsonElement ae : answers) {
                JsonObject a = ae.getAsJsonObject();
                if (Learn.str(a, "questionNo").equals(Learn.str(q, "id"))) {
                    asked = true;
                    if ((!a.has("selectedOptions") || a.getAsJsonArray("selectedOptions").size() == 0) && Learn.str(a, "userComment").trim().isEmpty()) {
                        return false;
                    }
                }
            }
            if (!asked) {
                return false;
            }
        }
        return true;
    }

    /** Attendance answered; when attending, transportation and accommodation answered, a known city and facility, dates in order. */
    private static boolean budgetValid(JsonObject b, JsonObject a) {
        int attendance = Integer.parseInt(Learn.str(a, "attendance"));
        if (Learn.bool(b, "attendanceConfirmation") && attendance != 0 && attendance != 1) {
            return false;
        }
        if (attendance == 0) {
            return true;
        }
        if (Learn.bool(b, "transportationConfirmation") && Integer.parseInt(Learn.str(a, "transportation")) < 0) {
            return false;
        }
        if (Learn.bool(b, "accommodationConfirmation") && Integer.parseInt(Learn.str(a, "accommodation")) < 0) {
            return false;
        }
        if ("1".equals(Learn.str(a, "accommodation"))) {
            JsonObject d = a.getAsJsonObject("accDateSelection");
            String start = Learn.str(d, "startDate");
            String end = Learn.str(d, "endDate");
            return StubServer.find(b.getAsJsonArray("facilities"), "id", Learn.str(a, "facility")) != null
                    && (Learn.str(a, "city").equals("0") || StubServer.find(b.getAsJsonArray("cities"), "id", Learn.str(a, "city")) != null)
                    && start.length() >= 10 && end.length() >= 10 && start.compareTo(end) <= 0;
        }
        return true;
    }

    /** The stored text values back as booleans and numbers. */
    private static JsonElement typed(JsonElement v) {
        if (v.isJsonPrimitive()) {
            String t = v.getAsString();
            if (t.equals("true") || t.equals("false")) {
                return new com.google.gson.JsonPrimitive(Boolean.parseBoolean(t));
            }
            if (t.matches("-?\\d+")) {
                return new com.google.gson.JsonPrimitive(Integer.parseInt(t));
            }
        }
        return v;
    }

    private static JsonObject merged(JsonObject base, JsonElement sent) {
        JsonObject out = base.deepCopy();
        for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
            if (!e.getValue().getAsString().equals("null")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        out.add("dateEntry", out.get("startDate"));
        out.add("dateExit", out.get("endDate"));
        return out;
    }
}
