package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Polls lists, a survey's pages, the attendance (budget) survey and the answers sent. */
final class Surveys {

    private Surveys() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String lower, int uid) {
        if (lower.equals("polls")) {
            boolean notAnswered = Boolean.parseBoolean(call.q("notAnswered"));
            JsonArray polls = new JsonArray();
            for (JsonElement e : s.arr("polls")) {
                JsonObject p = e.getAsJsonObject();
                boolean done = Learn.answered(s, uid, p);
                boolean again = p.has("canAnswerAgain") && p.get("canAnswerAgain").getAsBoolean();
                if (notAnswered ? !done : done && again) {
                    polls.add(p.getAsJsonObject("poll"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("polls", polls);
            out.add("users", new JsonArray());
            return Learn.ok(out);
        }
        if (lower.equals("survey/budget")) {
            JsonObject b = StubServer.find(s.arr("budgetSurveys"), "activityID", call.qi("activityID"));
            if (b == null) {
                return StubServer.Reply.status(404, "no budget survey");
            }
            JsonObject out = new JsonObject();
            JsonObject saved = s.obj("budgetAnswers").getAsJsonObject(uid + ":" + call.qi("activityID"));
            JsonObject survey = b.getAsJsonObject("survey").deepCopy();
            if (saved != null) {
                for (String k : saved.keySet()) {
                    survey.add(k, saved.get(k));
                }
            }
            out.add("budgetSurvey", survey);
            return Learn.ok(out);
        }
        if (lower.equals("survey") && call.method.equals("GET")) {
            JsonObject p = null;
            for (JsonElement e : s.arr("polls")) {
                if (e.getAsJsonObject().getAsJsonObject("survey").get("surveyID").getAsInt() == call.qi("surveyID")) {
                    p = e.getAsJsonObject();
                }
            }
            if (p == null) {
                return StubServer.Reply.status(404, "no survey");
            }
            JsonObject out = new JsonObject();
            out.add("surveySideLoaded", p.get("content"));
            return Learn.ok(out);
        }
        if (lower.equals("survey") && call.method.equals("POST")) {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject r = new JsonObject();
            if (call.q("activityID") != null) {
                s.obj("budgetAnswers").add(uid + ":" + call.qi("activityID"), body);
                r.addProperty("saved", true);
            } else {
                String id = body.getAsJsonObject("survey").get("surveyID").getAsString();
                boolean complete = requiredAnswered(s, id, body.getAsJsonArray("questions"));
                if (complete) {
                    s.obj("surveyAnswers").add(uid + ":" + id, body);
                }
                r.addProperty("saved", complete);
            }
            JsonObject out = new JsonObject();
            out.add("surveyAnswerResponse", r);
            return Learn.ok(out);
        }
        return StubServer.Reply.status(404, "no such call");
    }

    /** Every question the survey marks required has a selected option or a comment. */
    private static boolean requiredAnswered(StubServer s, String surveyID, JsonArray answers) {
        for (JsonElement e : s.arr("polls")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.getAsJsonObject("survey").get("surveyID").getAsString().equals(surveyID) || !p.has("required")) {
                continue;
            }
            for (JsonElement q : p.getAsJsonArray("required")) {
                boolean found = false;
                for (JsonElement a : answers) {
                    JsonObject o = a.getAsJsonObject();
                    boolean hasAnswer = o.has("selectedOptions") && o.getAsJsonArray("selectedOptions").size() > 0
                            || o.has("userComment") && !o.get("userComment").isJsonNull() && !o.get("userComment").getAsString().isEmpty();
                    if (o.get("questionNo").getAsString().equals(q.getAsString()) && hasAnswer) {
                        found = true;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }
        return true;
    }
}
