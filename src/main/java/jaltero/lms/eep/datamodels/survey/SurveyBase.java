/*
 * Turns a flat list of survey question rows into display-ready data. prepareQuestions folds rows
 * that share a question id into one question that carries all their options, rewrites option HTML
 * for display, widens the connected-question links and splits the questions into ordered groups.
 * Every result is written back into this object's own fields, and the questions and
 * connectedQuestions lists are reused in place. For a type 2 survey whose activity unit has
 * sessions, repeating groups are cloned per session and every question gets a running index;
 * otherwise grouping happens only when the survey's takingShape is 1. The survey and questions
 * setters must be called before prepareQuestions, while connectedQuestions and activityUnit may be
 * left null.
 */
package jaltero.lms.eep.datamodels.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class SurveyBase {

    private SurveyActivityUnit activityUnit;
    /**
     * Links from a question code to another question and option; prepareQuestions clears and
     * refills this same list, so anyone holding the list sees the rewritten links.
     */
    private ArrayList <SurveyConnectedQuestion> connectedQuestions;
    /**
     * Set to true only by the session branch of prepareQuestions; nothing here resets it to false.
     */
    private boolean hasSession;
    private ArrayList <SurveyQuestion> questions;
    /**
     * Filled by prepareQuestions: each inner list is a run of adjacent questions with the same
     * group code, and the lists are ordered by their first question's surveyQuestionOrder.
     */
    private ArrayList <ArrayList <SurveyQuestion>> questionsInGroup;
    private Survey survey;
    private UserCommentAnswer[] userCommentAnswers;
    private UserOptionAnswer[] userOptionAnswers;

    public SurveyActivityUnit getActivityUnit() {
        return activityUnit;
    }

    public ArrayList <SurveyConnectedQuestion> getConnectedQuestions() {
        return connectedQuestions;
    }

    public ArrayList <SurveyQuestion> getQuestions() {
        return questions;
    }

    public ArrayList <ArrayList <SurveyQuestion>> getQuestionsInGroup() {
        return questionsInGroup;
    }

    public Survey getSurvey() {
        return survey;
    }

    public UserCommentAnswer[] getUserCommentAnswers() {
        return userCommentAnswers;
    }

    public UserOptionAnswer[] getUserOptionAnswers() {
        return userOptionAnswers;
    }

    public boolean isHasSession() {
        return hasSession;
    }

    /**
     * Expects questions and survey, with its info, to be set. An empty questions list yields no
     * groups. Each element of questions is read as one option row of a question, so a question
     * with three options arrives as three elements that share an id.
     */
    public void prepareQuestions () {


        ArrayList <SurveyQuestion> question_list = new ArrayList<>();
        question_list.addAll(questions);
        // Sorts a copy by surveyQuestionOrder. Collections.sort is stable, so rows with equal
        // order, such as the option rows of one question, keep their incoming order.
        ArrayList <SurveyQuestion> temp_question_list= new ArrayList<>();
        temp_question_list.addAll(questions);
        Collections.sort(temp_question_list, new Comparator<SurveyQuestion>() {

            @Override
            public int compare(SurveyQuestion o1, SurveyQuestion o2) {
                return Integer.valueOf(o1.getSurveyQuestionOrder()).compareTo(Integer.valueOf(o2.getSurveyQuestionOrder()));
            }
        });
        // The original list object is emptied and refilled below, so the caller's list ends up
        // holding one entry per distinct question id.
        questions.clear();
        for (SurveyQuestion sq : temp_question_list) {
            boolean isExist = false;
            // The first row seen for an id becomes the kept question, and later rows with that id
            // only add their option to it. For example, rows with ids 4, 4 and 7 become two
            // questions, and question 4 has two options.
            SurveyQuestion q = sq;
            for (SurveyQuestion questionNonOrdered : questions) {
                if (sq.getId() ==  questionNonOrdered.getId()) {
                    isExist = true;
                    q = questionNonOrdered;
                }
            }
            if (!isExist) {
                questions.add(q);
            }
            // Every row, including the first one for its id, contributes exactly one option built
            // from its own option text, code and order.
            jaltero.lms.eep.datamodels.survey.SurveyOption option = new jaltero.lms.eep.datamodels.survey.SurveyOption();
            option.setOptionText(sq.getOptionText());
            option.setOptionCode(sq.getOptionCode());
            option.setOptionOrder(sq.getOptionOrder());

            // Rewrites HTML in this order: <br /> becomes a newline, the literal
            // backslash-r-backslash-n sequence and <ul> are dropped, </ul> and </li> become <br>,
            // and each <li> becomes a styled bullet span. The option text must be non-null, or the
            // first replace throws.
            option.setOptionText(option.getOptionText().replace("<br />", "\n"));
            option.setOptionText(option.getOptionText().replace("\\r\\n", ""));
            option.setOptionText(option.getOptionText().replace("<ul>", ""));
            option.setOptionText(option.getOptionText().replace("</ul>", "<br>"));
            option.setOptionText(option.getOptionText().replace("</li>", "<br>"));
            option.setOptionText(option.getOptionText().replace("<li>", "<span style=\"" + "font" + ":" + "14px/20px" + "\">" + " \u2022 " + "</span>"));

            // The options list is created lazily, so questions that arrive without one still
            // collect their rows.
            if (q.getOptions() == null) {
                q.setOptions(new ArrayList <jaltero.lms.eep.datamodels.survey.SurveyOption>());
            }
            q.getOptions().add(option);
        }

        // Options are ordered only after every row has been attached, so each question works on
        // its full set.
        for (SurveyQuestion q : questions) {
            q.orderOptions();
        }

        // A missing link list is treated as empty. The two copies below keep the links as passed
        // in, while the field itself is cleared so it can be refilled.
        if (connectedQuestions == null) {
            connectedQuestions = new ArrayList<>();
        }
        ArrayList <SurveyConnectedQuestion> temp_connected_questions = new ArrayList<>();
        temp_connected_questions.addAll(connectedQuestions);
        ArrayList <SurveyConnectedQuestion> actually_connected_question = new ArrayList<>();
        actually_connected_question.addAll(connectedQuestions);
        connectedQuestions.clear();
        for (SurveyConnectedQuestion sc : temp_connected_questions) {
            String gridMetinMetni = "";
            for (SurveyQuestion q : questions) {
                if (q.getId() == sc.getQuestionCode()) {
                    gridMetinMetni = q.getGridMetinMetni();
                    break;
                }
            }

            // A link whose question has a non-empty gridMetinMetni is widened to every question
            // that shares that text, and all other link fields are kept. A question code with no
            // match leaves the text empty, so only the original link survives. For example, a link
            // on question 5 whose text is shared by questions 5, 6 and 7 adds three new links, and
            // the original link stays as well, giving four.
            if (gridMetinMetni.length() > 0) {
                for (SurveyQuestion q : questions) {
                    if (q.getGridMetinMetni().equals(gridMetinMetni)) {
                        SurveyConnectedQuestion question = new SurveyConnectedQuestion();
                        question.setConnectedOptionCode(sc.getConnectedOptionCode());
                        question.setConnectedQuestionCode(sc.getConnectedQuestionCode());
                        question.setConnectedQuestionType(sc.getConnectedQuestionType());
                        question.setQuestionCode(q.getId());
                        question.setQuestionType(sc.getQuestionType());
                        actually_connected_question.add(question);
                    }
                }
            }
        }
        // The field now holds the original links followed by the widened ones.
        connectedQuestions.clear();
        connectedQuestions.addAll(actually_connected_question);

        // A missing unit or sessions list is replaced with an empty one, so the session check
        // below can read the size.
        if (activityUnit == null) {
            activityUnit = new SurveyActivityUnit();
        }
        if (activityUnit.getSessions() == null) {
            activityUnit.setSessions(new ArrayList<SurveySessions>());
        }
        // The session branch runs only for survey type 2 with at least one session; all other
        // surveys fall through to the takingShape check.
        if (survey.getInfo().getSurveyType() == 2 && activityUnit.getSessions().size() > 0) {
            hasSession = true;
            // Splits the sorted questions into runs of adjacent, equal group codes, keyed "0", "1"
            // and so on. Questions with the same code that are not adjacent form separate groups,
            // so codes 1, 1, 2, 1 give the groups {q0, q1}, {q2} and {q3}.
            HashMap <String, ArrayList <SurveyQuestion>> groupMap = new HashMap <>();
            int groupIndex = 0;
            for (int i = 0; i < questions.size(); i++) {
                SurveyQuestion in_question = questions.get(i);
                if (i == 0) {
                    ArrayList <SurveyQuestion> qList = new ArrayList <>();
                    qList.add(in_question);
                    groupMap.put("" + groupIndex, qList);
                } else {

                    SurveyQuestion prevQuestion = questions.get(i - 1);
                    if (prevQuestion.getGroupCode() == in_question.getGroupCode()) {
                        ArrayList<SurveyQuestion> qList = new ArrayList<>();
                        qList = groupMap.get("" + groupIndex);
                        qList.add(in_question);
                        groupMap.put("" + groupIndex, qList);
                    } else {
                        groupIndex ++;
                        ArrayList<SurveyQuestion> qList = new ArrayList<>();
                        qList.add(in_question);
                        groupMap.put("" + groupIndex, qList);
                    }
                }
            }
            // HashMap iteration order is unspecified, so the groups are re-sorted by their first
            // question's surveyQuestionOrder. Each group was created with one question, so get(0)
            // always has an element.
            ArrayList <ArrayList <SurveyQuestion>> groupedQuestions = new ArrayList <>();
            Set <String> keys = groupMap.keySet();
            for (String key : keys) {
                groupedQuestions.add(groupMap.get(key));
            }
            Collections.sort(groupedQuestions, new Comparator <ArrayList <SurveyQuestion>>() {

                @Override
                public int compare(final ArrayList <SurveyQuestion> q1, final ArrayList <SurveyQuestion> q2) {
                    return Integer.valueOf(q1.get(0).getSurveyQuestionOrder()).compareTo((Integer.valueOf(q2.get(0).getSurveyQuestionOrder())));
                }
            });

            // Repeating groups are copied once per session
            ArrayList <ArrayList <SurveyQuestion>> new_grouped_questions = new ArrayList <>();

            for (ArrayList <SurveyQuestion> qList : groupedQuestions) {
                SurveyQuestion q = qList.get(0);
                // Only the first question's groupType and groupRepetitionStatus decide whether the
                // whole group repeats. A repeating group is copied through the SurveyQuestion copy
                // constructor once per session, and the copies are numbered from 0. For example,
                // two questions and three sessions give three lists and six copies with sessionID
                // 0, 0, 1, 1, 2, 2. Other groups keep the original objects.
                if (q.getGroupType() == 1 && q.getGroupRepetitionStatus() == 1) {
                    int sID = 0;
                    for (int i = 0; i < activityUnit.getSessions().size(); i ++) {
                        ArrayList <SurveyQuestion> nList = new ArrayList <>();
                        for (SurveyQuestion question : qList) {
                            SurveyQuestion question11 = new SurveyQuestion(question);
                            question11.setSessionID(sID);
                            nList.add(question11);
                        }
                        new_grouped_questions.add(nList);
                        sID ++;
                    }
                } else {
                    new_grouped_questions.add(qList);
                }
            }
            if (questionsInGroup == null) {
                questionsInGroup = new ArrayList <>();
            }
            questionsInGroup.clear();
            questionsInGroup.addAll(new_grouped_questions);
            // Numbers every question across all groups with a running indexForSession, so each
            // copy of a question gets a distinct index; answers lists are created where missing.
            // For example, groups [a, b] and [c] get the indexes 0, 1 and 2.
            int index = 0;
            for (int i = 0; i < questionsInGroup.size(); i ++) {
                for (int j = 0; j < questionsInGroup.get(i).size(); j ++) {
                    SurveyQuestion question = questionsInGroup.get(i).get(j);
                    if (question.getAnswers() == null) {
                        question.setAnswers(new ArrayList <>());
                    }
                    question.setIndexForSession(index);
                    index ++;
                }
            }
            // Rebuilds the links from the ones passed in, which drops the grid widening done
            // above. A link on question id X gains one entry for every copy of X, and that entry's
            // sessionID is set to the copy's indexForSession. Because each index was assigned
            // once, the inner scan matches only the copy itself.
            actually_connected_question.clear();
            for (SurveyConnectedQuestion sc : temp_connected_questions) {
                for (int i = 0; i < questionsInGroup.size(); i ++) {
                    for (int j = 0; j < questionsInGroup.get(i).size(); j ++) {
                        SurveyQuestion q = questionsInGroup.get(i).get(j);
                        if (q.getId() == sc.getQuestionCode()) {

                            String gridMetinMetni = q.getGridMetinMetni();
                            int idx = q.getIndexForSession();
                            for (int k = 0; k < questionsInGroup.size(); k ++) {
                                for (int l = 0; l < questionsInGroup.get(k).size(); l ++) {
                                    SurveyQuestion qe = questionsInGroup.get(k).get(l);
                                    if (idx == qe.getIndexForSession()) {
                                        SurveyConnectedQuestion question = new SurveyConnectedQuestion();
                                        question.setConnectedOptionCode(sc.getConnectedOptionCode());
                                        question.setConnectedQuestionCode(sc.getConnectedQuestionCode());
                                        question.setConnectedQuestionType(sc.getConnectedQuestionType());
                                        question.setQuestionCode(qe.getId());
                                        question.setQuestionType(sc.getQuestionType());
                                        question.setSessionID(qe.getIndexForSession());
                                        actually_connected_question.add(question);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            connectedQuestions.clear();
            connectedQuestions.addAll(actually_connected_question);
        } else {

            // Without sessions, grouping runs only when takingShape is 1, using the same
            // adjacent-run rule and sort but no copying or indexing. For any other value,
            // questionsInGroup is left as it was.
            if (survey.getInfo().getTakingShape() == 1) {

                HashMap <String, ArrayList <SurveyQuestion>> groupMap = new HashMap <>();
                int groupIndex = 0;
                for (int i = 0; i < questions.size(); i ++) {
                    SurveyQuestion in_question = questions.get(i);
                    if (i == 0) {
                        ArrayList <SurveyQuestion> qList = new ArrayList <>();
                        qList.add(in_question);
                        groupMap.put("" + groupIndex, qList);
                    } else {

                        SurveyQuestion prevQuestion = questions.get(i - 1);
                        if (prevQuestion.getGroupCode() == in_question.getGroupCode()) {
                            ArrayList<SurveyQuestion> qList = new ArrayList<>();
                            qList = groupMap.get("" + groupIndex);
                            qList.add(in_question);
                            groupMap.put("" + groupIndex, qList);
                        } else {
                            groupIndex ++;
                            ArrayList<SurveyQuestion> qList = new ArrayList<>();
                            qList.add(in_question);
                            groupMap.put("" + groupIndex, qList);
                        }
                    }
                }
                ArrayList <ArrayList <SurveyQuestion>> groupedQuestions = new ArrayList <>();
                Set <String> keys = groupMap.keySet();
                for (String key : keys) {
                    groupedQuestions.add(groupMap.get(key));
                }
                Collections.sort(groupedQuestions, new Comparator <ArrayList <SurveyQuestion>>() {

                    @Override
                    public int compare(final ArrayList <SurveyQuestion> q1, final ArrayList <SurveyQuestion> q2) {
                        return Integer.valueOf(q1.get(0).getSurveyQuestionOrder()).compareTo((Integer.valueOf(q2.get(0).getSurveyQuestionOrder())));
                    }
                });


                if (questionsInGroup == null) {
                    questionsInGroup = new ArrayList <>();
                }
                questionsInGroup.clear();
                questionsInGroup.addAll(groupedQuestions);
            }
        }
    }

    public void setActivityUnit(SurveyActivityUnit activityUnit) {
        this.activityUnit = activityUnit;
    }

    public void setConnectedQuestions(ArrayList <SurveyConnectedQuestion> connectedQuestions) {
        this.connectedQuestions = connectedQuestions;
    }

    public void setHasSession(boolean hasSession) {
        this.hasSession = hasSession;
    }

    /**
     * prepareQuestions clears and refills this same list object, so the caller's list is changed
     * too.
     */
    public void setQuestions(ArrayList <SurveyQuestion> questions) {
        this.questions = questions;
    }

    public void setQuestionsInGroup(ArrayList <ArrayList <SurveyQuestion>> questionsInGroup) {
        this.questionsInGroup = questionsInGroup;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public void setUserCommentAnswers(UserCommentAnswer[] userCommentAnswers) {
        this.userCommentAnswers = userCommentAnswers;
    }

    public void setUserOptionAnswers(UserOptionAnswer[] userOptionAnswers) {
        this.userOptionAnswers = userOptionAnswers;
    }
}
