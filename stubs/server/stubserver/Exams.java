package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** exams/GetExamInfos, BeginExam, ExamLog and FinishExam; a finished exam's result shows on its unit. */
final class Exams {

    private Exams() {
    }

    static StubServer.Reply handle(StubServer s, StubServer.Call call, String what, int uid) {
        JsonObject state = s.obj("examStates");
        switch (what) {
            case "getexaminfos": {
                JsonObject exam = StubServer.find(s.arr("exams"), "examCode", call.qi("examID"));
                if (exam == null) {
                    return StubServer.Reply.status(404, "no exam");
                }
                JsonObject out = exam.deepCopy();
                out.remove("key");
                JsonObject st = state.getAsJsonObject(uid + ":" + call.qi("examID"));
                if (st != null && st.has("startedAt")) {
                    long used = (System.currentTimeMillis() - st.get("startedAt").getAsLong()) / 1000;
                    out.addProperty("remainingTime", (int) Math.max(0, exam.get("startTime").getAsInt() - used));
                }
                out.addProperty("userCode", uid);
                return Learn.ok(out);
            }
            case "beginexam": {
                JsonObject body = call.json().getAsJsonObject();
                JsonObject st = new JsonObject();
                st.addProperty("startedAt", System.currentTimeMillis());
                st.add("activityID", body.get("activityID"));
                st.add("unitID", body.get("unitID"));
                st.add("log", new JsonArray());
                state.add(uid + ":" + body.get("examID").getAsString(), st);
                return Learn.ok("true");
            }
            case "examlog": {
                JsonObject body = call.json().getAsJsonObject();
                JsonObject st = state.getAsJsonObject(uid + ":" + body.get("examID").getAsString());
                if (st == null) {
                    return StubServer.Reply.status(409, "exam not begun");
                }
                st.getAsJsonArray("log").add(body);
                return Learn.ok("true");
            }
            case "finishexam": {
                JsonObject body = call.json().getAsJsonObject();
                String examID = body.get("examID").getAsString();
                JsonObject st = state.getAsJsonObject(uid + ":" + examID);
                JsonObject exam = StubServer.find(s.arr("exams"), "examCode", examID);
                if (st == null || exam == null) {
                    return StubServer.Reply.status(409, "exam not begun");
                }
                JsonObject result = score(exam, body);
                result.addProperty("finishedAt", Rest.now());
                s.obj("examResults").add(uid + ":" + st.get("unitID").getAsString(), result);
                state.remove(uid + ":" + examID);
                return Learn.ok(result);
            }
            default:
                return StubServer.Reply.status(404, "no such call");
        }
    }

    /** Each answer "answer_<questionCode>" that equals the key scores; the pass mark is the exam's minPoint. */
    static JsonObject score(JsonObject exam, JsonObject answers) {
        JsonObject key = exam.getAsJsonObject("key");
        int right = 0;
        int total = 0;
        for (String q : key.keySet()) {
            total++;
            JsonElement given = answers.get("answer_" + q);
            if (given != null && given.getAsString().equals(key.get(q).getAsString())) {
                right++;
            }
        }
        int score = total == 0 ? 0 : Math.round(100f * right / total);
        JsonObject r = new JsonObject();
        r.addProperty("score", score);
        r.addProperty("correct", right);
        r.addProperty("total", total);
        r.addProperty("passed", score >= exam.get("minPoint").getAsInt());
        return r;
    }

    /** The unit with the user's exam result (score, status) filled in where there is one. */
    static JsonObject withResult(StubServer s, JsonObject unit, int uid) {
        JsonObject r = s.obj("examResults").getAsJsonObject(uid + ":" + unit.get("unitID").getAsString());
        if (r == null) {
            return unit;
        }
        JsonObject u = unit.deepCopy();
        u.addProperty("userScore", r.get("score").getAsInt());
        u.addProperty("completionStatus", r.get("passed").getAsBoolean() ? 2 : 3);
        return u;
    }
}
