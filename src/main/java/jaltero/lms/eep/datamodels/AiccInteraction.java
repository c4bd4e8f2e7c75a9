/*
 * Tracks a learner's progress in one course unit and exchanges it as AICC-style text with the
 * server or the local database. A caller sets the unit, session id and network state with
 * setAiccData, calls initializeAiccData before recording pages, then calls aiccCommunication with
 * a callback object and getParam or putParam. putParam serialises the fields and broadcasts them
 * when online, or saves them locally when offline. getParam reads the text from the server on a
 * background task or from the local record, parses it back into the fields, and then invokes the
 * caller's public callBack method by reflection.
 */
package jaltero.lms.eep.datamodels;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.api.CourseWebService;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.NpBroadcastReciever;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class AiccInteraction {
    public String aiccData;
    public String aiccSid = "";
    public String contentCode;
    private Context context;
    private String CRLF = "\r\n";
    private Object callBackClass;
    private String command = "";
    public String lastLocation = "";
    public String lessonStatus;
    public int score;
    /**
     * network_status is set only by setAiccData. instant_network_status starts equal to it but is
     * public, so callers can change it between exchanges. Data goes to the server only while both
     * are true.
     */
    private boolean network_status;
    public boolean instant_network_status;
    public int sessionTime;
    private String suspendData = "";
    private int typeId;
    public int unitId;
    public ArrayList<Integer> visitedPageArray;

    public AiccInteraction(int type) {
        this.typeId = type;
    }

    // Formats sessionTime (seconds) as HH:MM:SS
    private String centicesToCMI() {
        // Example: 3725 seconds gives h=1, mod=125, t=2, s=5, which prints as 01:02:05. Hours
        // above 99 print with three or more digits.
        int time = this.sessionTime;
        int h = time / 3600;
        int mod = time - (h * 3600);
        int t = mod / 60;
        int s = mod - (t * 60);

        String hs = h < 10 ? "0" + h : Integer.toString(h);
        String ss = s < 10 ? "0" + s : Integer.toString(s);

        String out = hs + ":";
        out += t < 10 ? "0" + t : Integer.toString(t);
        out += ":" + ss;

        return out;
    }

    /**
     * Rebuilds aiccData from the current fields in core, core_lesson and objectives_status
     * sections with CRLF line ends; suspendData goes in verbatim as its own line. For
     * visitedPageArray [3, 7] the objectives section gets J_ID.0=<contentCode>3 and
     * J_ID.1=<contentCode>7, each followed by status c and score 0.
     */
    private void createAiccData() {
        String a = "[core]" + this.CRLF;
        a += "lesson_status=" + this.lessonStatus + this.CRLF;

        a += "lesson_location=" + this.lastLocation + this.CRLF;
        a += "score=" + this.score + this.CRLF;
        a += "time=" + centicesToCMI() + this.CRLF;

        a += "[core_lesson]" + this.CRLF;
        a += this.suspendData + this.CRLF;
        a += "date=" + AppUtils.currentDateTime() + this.CRLF;

        a += "[objectives_status]" + this.CRLF;
        int i = 0;
        if (this.visitedPageArray != null) {
            while (i < this.visitedPageArray.size()) {
                a = a + "J_ID." + i + "=" + this.contentCode + this.visitedPageArray.get(i).toString() + this.CRLF;
                a += "J_Status." + i + "=c" + this.CRLF;
                a += "J_Score." + i + "=0" + this.CRLF;
                i++;
            }
        }
        this.aiccData = a;
    }

    /**
     * With both network flags true, putParam is broadcast and any other command goes to the server
     * on a GetAiccData task. Otherwise getParam reads the stored record for unitId, putParam
     * writes it, and other commands do nothing. An empty session id becomes -1 and a null aiccData
     * becomes the empty string first.
     */
    private void getAiccData(String command) {
        if (this.aiccSid.equals("")) {
            this.aiccSid = "-1";
        }
        if (this.aiccData == null) {
            this.aiccData = "";
        }
        this.command = command;

        String action;
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        AiccData aiccData = localDbHelper.queryAiccData(this.unitId);
        if (network_status && instant_network_status) {
            if (this.command.equalsIgnoreCase("putParam")) {
                action = NpBroadcastReciever.BROADCAST_ACTION;

                Intent broadcastIntent = new Intent();
                broadcastIntent.setComponent(new ComponentName(EEPApp.getInstance().getApplicationContext(), NpBroadcastReciever.class));
                broadcastIntent.setAction(action);
                broadcastIntent.putExtra("broadcastType", "courseData");
                broadcastIntent.putExtra("courseAiccOrScormData", this.aiccData);
                broadcastIntent.putExtra("unitID", "" + this.unitId);
                broadcastIntent.putExtra("interactionType", "1");
                broadcastIntent.putExtra("command", this.command);
                broadcastIntent.putExtra("interactionID", this.aiccSid == null ? "-1" : this.aiccSid);
                EEPApp.getInstance().sendBroadcast(broadcastIntent);
            } else {
                new GetAiccData().execute(new String[]{"" + this.unitId, this.aiccSid != null ? this.aiccSid : "-1", this.command, this.aiccData, "1"});
            }
        } else if ((!network_status && command.equals("getParam")) || (network_status && !instant_network_status && command.equals("getParam"))) {
            setAiccValues(aiccData);
        } else if ((!network_status && command.equals("putParam")) || (network_status && !instant_network_status && command.equals("putParam"))) {

            aiccData.setAicc_data(this.aiccData);
            aiccData.setAicc_sid(this.aiccSid);
            localDbHelper.saveAiccData(aiccData, this.unitId);
        }
    }

    private void parseAiccData() {
        String sectionBody = "";
        String separator = "\n\n";
        // Line ends are normalised in three steps. Each \r\r\n becomes \n\n, then remaining \r
        // characters are dropped so CRLF turns into \n, and finally every \n\n pair becomes CRLF.
        this.aiccData = this.aiccData.replace("\r\r\n", separator).replace("\r", "");
        this.aiccData = this.aiccData.replace(separator, this.CRLF);

        String temp = this.aiccData.split(this.CRLF)[0].toLowerCase(Locale.ENGLISH);
        int errorCode;
        // When the text before the first CRLF contains error, the number after its first = becomes
        // the error code and lines split on CRLF. A negative code skips section parsing, but the
        // callback below still runs.
        if (temp.contains("error")) {
            errorCode = Integer.parseInt(temp.split("=")[1]);
            separator = this.CRLF;
        } else {
            // No error line: the data is always parsed, split by plain line breaks
            errorCode = 0;
            separator = "\n";
        }

        if (errorCode > -1) {
            String[] sections = this.aiccData.split(Pattern.quote("["));
            for (int i = 0; i < sections.length; i++) {
                String[] sectionParts = sections[i].split(Pattern.quote("]"));
                if (sectionParts[0].toLowerCase(Locale.ENGLISH).equals("core")) {
                    sectionBody = sectionParts[1];
                    parseCoreData(sectionBody, separator);
                } else if (sectionParts[0].toLowerCase(Locale.ENGLISH).equals("objectives_status")) {
                    sectionBody = sectionParts[1];
                    parsePageData(sectionBody, separator);
                }
            }
        }

        // getMethod finds only public methods, so the callback object needs a public callBack()
        // with no parameters. It runs after parsing, whatever sections were found.
        Class callBackType = this.callBackClass.getClass();
        Method m = null;
        try {
            m = callBackType.getMethod("callBack");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            m.invoke(this.callBackClass);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys match by substring and case-insensitively. A missing status value becomes I, null text
     * is removed from the location, and a score such as 87.5 is truncated to 87. One try wraps the
     * loop, so a bad score stops the remaining lines but keeps the values already set.
     */
    private void parseCoreData(String data, String splitChar) {
        String key = "";
        String[] keys = data.split(splitChar);
        try {
            for (int i = 0; i < keys.length; i++) {
                String[] arrValues = keys[i].split("=");
                key = arrValues[0].toLowerCase(Locale.ENGLISH);

                if(key.contains("lesson_status")) {
                    this.lessonStatus = arrValues.length > 1 ? arrValues[1] : "I";
                } else if (key.contains("lesson_location")) {
                    this.lastLocation = arrValues.length > 1 ? arrValues[1].replace("null", "") : "";
                } else if (key.contains("score")) {
                    this.score = arrValues.length > 1 ? (int) Float.parseFloat(arrValues[1]) : 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each J_ID value is cut at its last underscore, null text is removed, and the rest is added
     * if it is all digits and not yet recorded. For example, J_ID.0=unit_12 adds page 12 once.
     * Nothing is added while visitedPageArray is null.
     */
    private void parsePageData(String data, String splitChar) {
        String[] entries = data.split(splitChar);
        int i = 0;
        while (i < entries.length) {
            String[] pair = entries[i].split("=");
            if (pair[0].toLowerCase(Locale.ENGLISH).contains("j_id.")) {
                String[] idParts = pair[1].toLowerCase(Locale.ENGLISH).split("_");
                String id = idParts[idParts.length - 1].replace("null", "");
                if (id.matches("\\d+") && this.visitedPageArray != null && !this.visitedPageArray.contains(Integer.parseInt(id))) {
                    this.visitedPageArray.add(Integer.parseInt(id));
                }
            }
            i++;
        }
    }

    /**
     * Serves both the local record and the server reply, and a null record fires no callback. For
     * getParam, text containing lesson_location in lower or upper case adopts the record's session
     * id, stores it through updateInteractionId and is parsed, which fires the callback. Otherwise
     * the callback fires directly only while the device is online.
     */
    private void setAiccValues(AiccData aiccData) {
        if (aiccData == null) {
            return;
        }
        this.aiccData = aiccData.getAicc_data();
        if (this.command.equals("getParam")) {
            boolean parsed = false;
            if (this.aiccData != null && this.aiccSid != null && (this.aiccData.contains("lesson_location") || this.aiccData.contains("LESSON_LOCATION"))) {
                this.aiccSid = aiccData.getAicc_sid();
                LocalDbHelper.getInstance().updateInteractionId(this.aiccSid, aiccData.getUnitId(), this.typeId);
                parseAiccData();
                parsed = true;
            }

            if (!parsed && EEPApp.getInstance().isNetworkConnected()) {
                Class callBackType = this.callBackClass.getClass();
                Method m = null;
                try {
                    m = callBackType.getMethod("callBack");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                try {
                    m.invoke(this.callBackClass);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs initializeAiccData first, because visitedPageArray starts null; duplicate pages are
     * ignored.
     */
    public void addPage(int pageIndex) {
        if (!this.visitedPageArray.contains(pageIndex)) {
            this.visitedPageArray.add(pageIndex);
        }
    }

    /**
     * For putParam the text is rebuilt from the current fields, so set them before calling. Other
     * commands go straight to routing.
     */
    public void aiccCommunication(Object callBackClass, String command) {
        this.callBackClass = callBackClass;

        if (command.equals("putParam")) {
            createAiccData();
            getAiccData(command);
        } else {
            getAiccData(command);
        }
    }

    public void initializeAiccData() {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        this.visitedPageArray = arrayList;
        this.sessionTime = 0;
        this.suspendData = "";
        this.lessonStatus = "I";
        this.lastLocation = "0";
    }

    public void setAiccData(String interactionId, int unitId, boolean network_status) {
        this.aiccSid = interactionId;
        this.unitId = unitId;
        this.network_status = network_status;
        this.instant_network_status = network_status;
    }

    /**
     * Takes unitId, session id, command, data and interaction type, in that order. The blocking
     * service call runs off the main thread. onPostExecute parses the reply into AiccData, and an
     * empty reply or a JSON error ends silently without a callback.
     */
    private class GetAiccData extends AsyncTask<String, Void, String> {
        public GetAiccData() {
        }

        @Override
        protected String doInBackground(String... params) {
            return CourseWebService.getCourseData(EEPApp.getInstance(), params[0], params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.trim().length() > 0) {
                Gson gson = new Gson();
                try {
                    AiccData data = gson.fromJson(result, AiccData.class);
                    AiccInteraction.this.setAiccValues(data);
                } catch (Exception ex) {

                }
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }
}
