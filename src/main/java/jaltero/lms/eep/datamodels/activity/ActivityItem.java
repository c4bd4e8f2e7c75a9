/*
 * Holds one learning activity's data (counts, scores, dates, flags, and linked courses, exams,
 * units, sessions and tasks) and builds display text from it. configureAdditionalComponents turns
 * the activity's category id and the categories list into a category path string plus a Spannable
 * with one background span per " / " segment. configureAttributedUnitCountAndType joins the
 * nonzero per-type unit counts into one spanned line. Both configure methods rebuild
 * activityListDate from the item. prepareActivityUnits and getUnitForId resolve the ids in units
 * against the unitsArray pool. So categories must be filled before configureAdditionalComponents,
 * and unitsArray before prepareActivityUnits, as ActivityMaster.prepareActivity does for
 * categories.
 */
package jaltero.lms.eep.datamodels.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.survey.ActivitySurvey;
import jaltero.lms.eep.datamodels.task.Task;
import jaltero.lms.eep.datamodels.task.TaskType;
import jaltero.lms.eep.uiobjects.ListViewItems.ActivityItem.ActivityDateComponent;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.text.AttributedString;
import java.util.ArrayList;

public class ActivityItem {
    private String activityDescription;
    private int activityCategory;
    private int id;
    private String title;
    /**
     * Starts at 0.0 so a read before any setter gives zero rather than null; a null passed to
     * setCompletedUnitCount still replaces it.
     */
    private Double completedUnitCount = 0.0;
    /**
     * When this is zero, configureAttributedUnitCountAndType yields empty text whatever the
     * per-type counts below hold.
     */
    public int unitCount;
    private int completionStatus;
    private int successStatus;
    private Double score;
    private String scoreComplation;
    private AttributedString scoreComplationAttributed;
    private String scoreString;
    private Double status;
    private String startDate;
    private String endDate;
    /**
     * Ids of this activity's units, in the order the resolved unitItems list follows; each is
     * looked up in unitsArray.
     */
    private int[] units;
    public ActivityCourse[] courses;
    public ActivityExam[] exams;
    /**
     * Id of the unit to open next; 0 means none, in which case ActivityMaster picks the only unit
     * when there is exactly one.
     */
    private int nextUnit;
    public ActivityUnit nextUnitItem;
    private String imageFileName;
    /**
     * The full category list searched by id when walking parent links, not only this activity's
     * own category.
     */
    public ActivityCategory[] categories;
    /**
     * This and the other transient fields are rebuilt by the configure methods and are skipped by
     * Java serialization.
     */
    private transient String CategoriesString;
    private transient Spannable attributedCategory;
    /**
     * Each nonzero per-type count becomes one piece of the unit text; zero counts are left out.
     */
    private int interactiveUnitCount;
    private int classUnitCount;
    private int videoUnitCount;
    private int podcastUnitCount;
    private int virtualClassUnitCount;
    private int applicationUnitCount;
    private int examUnitCount;
    private int taskUnitCount;
    private int fileUnitCount;
    private transient Spannable attributedUnitCountAndType;
    private String attachedSurvey;

    private ActivitySurvey[] surveys;
    private boolean isNew;
    private boolean isMandatory;
    private boolean certificate;
    private String certificateLink;
    private boolean certificatedActivity;
    private Double timeSpentOn;

    private boolean learningPlan;
    private int courseCount;
    private int classCourseCount;
    private int examCount;
    private int taskCount;
    private TaskType[] taskTypes;
    private Task[] tasks;
    public ActivitySession[] sessionsArray;
    public ActivitySession[] getSessionsArray() {
        return sessionsArray;
    }
    public void setSessionsArray(ActivitySession[] sessionsArray) {
        this.sessionsArray = sessionsArray;
    }
    private int objectID;
    public int getObjectID() {
        return objectID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    private boolean canUserCancel;
    private boolean canUserDelete;
    public boolean isCanUserCancel() { return canUserCancel; }
    public boolean isCanUserDelete() { return canUserDelete; }
    public void setCanUserCancel(boolean canUserCancel) { this.canUserCancel = canUserCancel; }
    public void setCanUserDelete(boolean canUserDelete) { this.canUserDelete = canUserDelete; }
    /**
     * Pool that unit ids are resolved against; getUnitForId indexes it directly, so it must be
     * non-null before units are resolved.
     */
    private ActivityUnit[] unitsArray;
    public ActivityUnit[] getUnitsArray() { return unitsArray; }
    public void setUnitsArray(ActivityUnit[] value) {unitsArray = value;}
    /**
     * Resolved unit objects in the order of units, filled by prepareActivityUnits or
     * ActivityMaster.prepareActivity.
     */
    public ArrayList<ActivityUnit> unitItems;

    public void calculateScore() {
    }
    /**
     * Builds the category path and its spanned form, then replaces activityListDate. With null or
     * empty categories the path is empty and a single zero-length span is set.
     */
    public void configureAdditionalComponents()
    {
        //prepare attributed categories
        String category = "";
        if (categories != null && categories.length > 0) {
            // Each category whose id equals activityCategory is expanded to its ancestor path and
            // prepended onto the text built so far, so duplicate ids would put both paths into one
            // string.
            for (ActivityCategory categoryItem : categories) {
                if (categoryItem.getId() == activityCategory) {
                    category = generateCategory(category, categoryItem, true);
                }
            }
        }
        // Only the stored string is trimmed; the spans below are laid over the untrimmed text, so
        // their offsets include leading and trailing spaces.
        setCategoriesString(category.trim());

        if (category != null || category.length() > 0)
        {
            // Example: "Child" (parent 2) under "Root" (parent 0) gives "Root /  Child "; the loop
            // spans [0,4) and the final step spans [7,14).
            attributedCategory = new SpannableString(category);

            int prevIndex = 0;
            int currentIndex = -1;
            // Starts each search one past the last match. Example "A / B": the match at 1 gives
            // span [0,1) and prevIndex 4; the final span is [4,5).
            do {
                currentIndex = category.indexOf(" / ", currentIndex + 1);
                if (currentIndex == -1) break;
                attributedCategory.setSpan(
                        new BackgroundColorSpan(ContextCompat.getColor(EEPApp.getInstance(), R.color.list_item_more_seperator_bg)),
                        prevIndex,
                        currentIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skips the three characters of " / " so the next span starts at the following
                // segment.
                prevIndex = currentIndex + 3;

            } while (true);

            // Covers the text after the last separator, or the whole string when there is none; a
            // root-only "Root " gets [0,5).
            attributedCategory.setSpan(
                    new BackgroundColorSpan(ContextCompat.getColor(EEPApp.getInstance(), R.color.list_item_more_seperator_bg)),
                    prevIndex,
                    category.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // configureAttributedUnitCountAndType also builds a new instance, so whichever of the two
        // runs last leaves its component here.
        activityListDate = new ActivityDateComponent(this);
    }
    /**
     * Lists each nonzero unit type as its count plus an upper-case label, in the fixed order
     * interactive, class, virtual class, video, podcast, application, exam, task, file. Labels are
     * read from the current activity's resources, so one must be current when this runs.
     */
    public void configureAttributedUnitCountAndType()
    {
        CharSequence unitCountAndType = "";
        String unitSeparator = "";

        // A zero total skips every type even if individual counts are nonzero.
        if (getUnitCount() != 0) {
            if (getInteractiveUnitCount() != 0) {
                // ", " is used only once something is already written, so the first present type
                // has no leading comma; with only video 3 and file 1, the two pieces are joined by
                // a single ", ".
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                // TextUtils.concat keeps the spans that buildFontSpannedText put on each piece.
                unitCountAndType =
                        TextUtils.concat(unitCountAndType, unitSeparator,
                                AppHelper.buildFontSpannedText(
                                        String.valueOf(getInteractiveUnitCount()),
                                        EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_interactive).toUpperCase()));

            }
            if (getClassUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getClassUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_class).toUpperCase()));
            }
            if (getVirtualClassUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getVirtualClassUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_virtual_class).toUpperCase()));
            }
            if (getVideoUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getVideoUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_video).toUpperCase()));
            }
            if (getPodcastUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getPodcastUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_podcast).toUpperCase()));
            }
            if (getApplicationUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getApplicationUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_application).toUpperCase()));
            }
            if (getExamUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getExamUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_exam).toUpperCase()));
            }
            if (getTaskUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getTaskUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_task).toUpperCase()));
            }
            if (getFileUnitCount() != 0) {
                if (unitCountAndType.length() > 0) unitSeparator = ", "; else unitSeparator = "";
                unitCountAndType = TextUtils.concat(unitCountAndType, unitSeparator, AppHelper.buildFontSpannedText(String.valueOf(getFileUnitCount()), EEPApp.getInstance().getCurrentActivity().getResources().getString(R.string.unit_file).toUpperCase()));
            }
            // Wrapping in SpannableString lets the getter return a Spannable built from the
            // concatenated CharSequence.
            attributedUnitCountAndType = new SpannableString(unitCountAndType);
        }
        else
        {
            attributedUnitCountAndType = new SpannableString("");
        }

        activityListDate = new ActivityDateComponent(this);
    }

    /**
     * Prepends itemToAnalyze's title to category and recurses through getParent until it reaches a
     * category whose parent is 0. isRoot is true only on the first call: the starting title is
     * followed by a space, each ancestor by " / ". For example "Child" (parent 2) gives " Child ",
     * then "Root" (parent 0, isRoot false) gives "Root /  Child ". Each parent id must exist in
     * categories, since the lookup result is passed straight into the next call.
     */
    public String generateCategory(String category, ActivityCategory itemToAnalyze, boolean isRoot)
    {
        if (itemToAnalyze.getParent() == 0) {
            if (isRoot) {
                category = itemToAnalyze.getTitle() + " " + category;
            } else {
                category = itemToAnalyze.getTitle() + " / " + category;
            }

        } else {
            category = " " + itemToAnalyze.getTitle() + (isRoot ? " " : " / ") + category + "";
            category = generateCategory(category, getActivityCategoryWithParentID(itemToAnalyze.getParent()), false);
        }
        return category;
    }
    /**
     * Linear search that returns the first category with that id, or null; categories must be
     * non-null.
     */
    public ActivityCategory getActivityCategoryWithParentID(int _ID) {
        for (ActivityCategory categoryItem : categories) {
            if (categoryItem.getId() == _ID) {
                return categoryItem;
            }
        }
        return null;
    }
    public void setStartDate(String value){ startDate = value; }
    public String getStartDate(){ return startDate; }

    public void setEndDate(String value){ endDate = value; }
    public String getEndDate(){ return endDate; }

    public void setTimeSpentOn(Double value){ timeSpentOn = value; }
    /**
     * A null time is reported as 0.0, so callers always get a number.
     */
    public Double getTimeSpentOn(){ if (timeSpentOn==null) return 0.0; else return timeSpentOn;}

    public int getNextUnit(){ return nextUnit; }
    public void setNextUnit(int nextUnit){ this.nextUnit = nextUnit; }

    public void setActivityCategory(int value){ activityCategory = value; }
    public int getActivityCategory(){ return activityCategory; }

    public void setId(int _ID) {
        this.id = _ID;
    }
    public int getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }

    public void setScore(Double _Score) {
        this.score = _Score;
    }
    public Double getScore() {
        return score;
    }

    public void setUnitCount(int count) { this.unitCount = count; }
    public int getUnitCount() { return unitCount; }

    public void setCompletedUnitCount(Double count) { this.completedUnitCount = count; }
    public Double getCompletedUnitCount() { return completedUnitCount; }

    public void setStatus(Double value) { this.status = value; }
    public Double getStatus() {
        return status;
    }

    public void setCompletionStatus(int value) {
        this.completionStatus = value;
    }
    public int getCompletionStatus() {
        return completionStatus;
    }

    public void setSuccessStatus(int value) {
        this.successStatus = value;
    }
    public int getSuccessStatus() {
        return successStatus;
    }

    public void setScoreString(String value) {
        this.scoreString = value;
    }
    public String getScoreString() {
        return scoreString;
    }

    public void setScoreComplation(String value) {
        this.scoreComplation = value;
    }
    public String getScoreComplation() {
        return scoreComplation;
    }

    public void setActivityDescription(String value) {
        this.activityDescription = value;
    }
    public String getActivityDescription() {
        return activityDescription;
    }

    public void setUnits(int[] units){ this.units = units; }
    public int[] getUnits(){ return units; }

    public void setCourses(ActivityCourse[] value){ this.courses = value; }
    public ActivityCourse[] getCourses(){ return courses; }

    public void setExams(ActivityExam[] value){ this.exams = value; }
    public ActivityExam[] getExams(){ return exams; }

    public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }
    public String getImageFileName() {
        return imageFileName;
    }

    public void setAttributedCategory(Spannable value){ this.attributedCategory = value;}
    public Spannable getAttributedCategory(){ return this.attributedCategory; }

    public void setCategoriesString(String value){ this.CategoriesString = value;}
    public String getCategoriesString(){ return this.CategoriesString; }

    public void setInteractiveUnitCount(int count) { this.interactiveUnitCount = count; }
    public int getInteractiveUnitCount() { return interactiveUnitCount; }

    public void setClassUnitCount(int count) { this.classUnitCount = count; }
    public int getClassUnitCount() { return classUnitCount; }

    public void setVideoUnitCount(int count) { this.videoUnitCount = count; }
    public int getVideoUnitCount() { return videoUnitCount; }

    public void setPodcastUnitCount(int count) { this.podcastUnitCount = count; }
    public int getPodcastUnitCount() { return podcastUnitCount; }

    public void setVirtualClassUnitCount(int count) { this.virtualClassUnitCount = count; }
    public int getVirtualClassUnitCount() { return virtualClassUnitCount; }

    public void setApplicationUnitCount(int count) { this.applicationUnitCount = count; }
    public int getApplicationUnitCount() { return applicationUnitCount; }

    public void setExamUnitCount(int count) { this.examUnitCount = count; }
    public int getExamUnitCount() { return examUnitCount; }

    public void setTaskUnitCount(int count) { this.taskUnitCount = count; }
    public int getTaskUnitCount() { return taskUnitCount; }

    public void setFileUnitCount(int count) { this.fileUnitCount = count; }
    public int getFileUnitCount() { return fileUnitCount; }

    public Spannable getAttributedUnitCountAndType(){ return this.attributedUnitCountAndType; }

    public void setAttachedSurvey(String value){ this.attachedSurvey = value;}
    public String getAttachedSurvey(){ return attachedSurvey; }

    public ActivitySurvey[] getSurveys() { return surveys; }
    public void setSurveys(ActivitySurvey[] surveys) { this.surveys = surveys; }

    public boolean isNew() {
        return isNew;
    }

    /**
     * setIsNew and setNew write the same field, so either name sets it.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    /**
     * Same field as setIsMandatory.
     */
    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }


    public ActivityDateComponent activityListDate;

    public void setCertificate(boolean value){this.certificate = value;}
    public boolean getCertificate(){return this.certificate;}
    /**
     * getCertificate and isCertificate read the same field.
     */
    public boolean isCertificate(){return this.certificate;}

    public void setCertificateLink(String value){this.certificateLink = value;}
    public String getCertificateLink(){return this.certificateLink;}

    public boolean isCertificatedActivity() {
        return certificatedActivity;
    }

    public void setCertificatedActivity(boolean certificatedActivity) {
        this.certificatedActivity = certificatedActivity;
    }

    public boolean isLearningPlan() {
        return learningPlan;
    }
    public void setLearningPlan(boolean learningPlan) {
        this.learningPlan = learningPlan;
    }
    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getClassCourseCount() {
        return classCourseCount;
    }

    public void setClassCourseCount(int classCourseCount) {
        this.classCourseCount = classCourseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public TaskType[] getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(TaskType[] taskTypes) {
        this.taskTypes = taskTypes;
    }

    public Task[] getTasks() {
        return tasks;
    }

    public void setTasks(Task[] tasks) {
        this.tasks = tasks;
    }
    /**
     * Rebuilds unitItems from the ids in units, in order. Ids with no match in unitsArray are
     * skipped. Each found unit is stamped with this activity's id and has getUnitObject called on
     * it. A null units list leaves an empty list.
     */
    public void prepareActivityUnits()
    {
        unitItems = new ArrayList<>();
        if (getUnits() != null)
        {
            for (int unitIndex = 0; unitIndex < getUnits().length;unitIndex++) {
                ActivityUnit unitItem = getUnitForId(getUnits()[unitIndex]);
                if (unitItem != null)
                {
                    unitItem.activityID = getId();
                    unitItem.getUnitObject();
                    unitItems.add(unitItem);
                }
            }
        }
    }
    /**
     * Linear scan of unitsArray that returns the first unit with that id, or null when none
     * matches.
     */
    public ActivityUnit getUnitForId(int unitID) {
        for (int index = 0; index < getUnitsArray().length; index++)
        {
            ActivityUnit unitItem = getUnitsArray()[index];
            if (unitItem.getId() == unitID) {
                return unitItem;
            }
        }
        return null;
    }
}
