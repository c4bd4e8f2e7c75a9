/*
 * Holds one batch of activity data: a page of activities or a single activity, the categories,
 * units, sessions, exams, courses, tasks and task types they refer to, and paging meta.
 * prepareActivities and prepareActivity link each activity to the category list and unit pool:
 * they build its display text, resolve its unit ids into unitItems and pick nextUnitItem. Units
 * are the same objects across activities, so a unit's stamped activityID comes from the last
 * activity prepared that lists it. activityCategories and units must be set before preparing.
 */
package jaltero.lms.eep.datamodels.activity;

import jaltero.lms.eep.datamodels.task.Task;
import jaltero.lms.eep.datamodels.task.TaskType;

import java.util.ArrayList;

public class ActivityMaster {
    private ActivityMeta meta;
    private ActivityItem[] activities;
    private ActivityItem activity;
    private ActivityCategory[] activityCategories;
    private ActivityUnit[] units;
    private ActivitySession[] sessions;
    private ActivityExam[] exams;
    private ActivityCourse[] courses;
    private Task[] tasks;
    private TaskType[] taskTypes;

    public ActivityItem[] getActivities(){ return activities; }
    public ActivityItem getActivity(){ return activity; }
    public ActivityCategory[] getActivityCategories(){ return activityCategories; }
    public ActivityUnit[] getUnits(){ return units; }
    public ActivitySession[] getSessions(){ return sessions; }
    public ActivityExam[] getExams(){ return exams; }
    public ActivityCourse[] getCourses(){ return courses; }
    public ActivityMeta getMeta(){ return this.meta; }
    public Task[] getTasks(){return this.tasks;}
    public TaskType[] getTaskTypes(){return this.taskTypes;}

    public void setActivities(ActivityItem[] value){ this.activities = value; }
    public void setActivity(ActivityItem value){ this.activity = value; }
    public void setActivityCategories(ActivityCategory[] value){ this.activityCategories = value; }
    public void setUnits(ActivityUnit[] value){ this.units = value; }
    public void setSessions(ActivitySession[] value){ this.sessions = value; }
    public void setExams(ActivityExam[] value){ this.exams = value; }
    public void setCourses(ActivityCourse[] value){ this.courses = value; }
    public void setMeta(ActivityMeta value){ this.meta = value; }
    public void setTasks(Task[] tasks){this.tasks = tasks;}
    public void setTaskTypes(TaskType[] taskTypes ){this.taskTypes = taskTypes;}
    /**
     * activities must be non-null; items are prepared in array order, and the single activity
     * field is not touched here.
     */
    public void prepareActivities()
    {
        for (int index = 0 ; index < activities.length; index++)
        {
            prepareActivity(activities[index]);
        }
    }
    public void prepareActivity(ActivityItem item)
    {
        // Categories are assigned first because configureAdditionalComponents reads them to build
        // the path.
        item.categories = this.activityCategories;
        item.configureAdditionalComponents();
        item.configureAttributedUnitCountAndType();
        // unitItems is reset on each call, so preparing an item twice does not duplicate its
        // units.
        item.unitItems = new ArrayList<>();

        if (item.getUnits() != null)
        {
            for (int unitIndex = 0; unitIndex < item.getUnits().length;unitIndex++) {
                ActivityUnit unitItem = getUnitForId(item.getUnits()[unitIndex]);
                if (unitItem != null)
                {
                    // If two activities list the same unit id, the one prepared later overwrites
                    // this id.
                    unitItem.activityID = item.getId();
                    unitItem.getUnitObject();

                    // Only a unit that has a play URL gets it prepared.
                    if (unitItem.getPlayUrl()!=null) {
                        unitItem.getPlayUrl().prepare();
                    }
                    item.unitItems.add(unitItem);
                }
            }

            //Set the next unit item here

            item.setUnitsArray(this.units);
            // A nonzero nextUnit is looked up among the resolved unitItems; if it is not there,
            // nextUnitItem keeps its previous value. With nextUnit 0, a single unit becomes the
            // next one; with several or none, nothing is set.
            if (item.getNextUnit()!= 0) {
                int nextUnitID = item.getNextUnit();
                for (int unitItemsIndex = 0; unitItemsIndex < item.unitItems.size();unitItemsIndex++) {
                    ActivityUnit unitItems = item.unitItems.get(unitItemsIndex);
                    if (unitItems.getId() == nextUnitID)
                    {
                        item.nextUnitItem = unitItems;
                        break;
                    }
                }
            }
            else if (item.unitItems.size() == 1)
            {
                item.nextUnitItem = item.unitItems.get(0);
            }
        }
    }
    /**
     * Linear scan of the units pool that returns the first unit with that id, or null; units must
     * be non-null.
     */
    public ActivityUnit getUnitForId(int unitID) {
        for (int index = 0; index < units.length; index++)
        {
            ActivityUnit unitItem = units[index];
            if (unitItem.getId() == unitID) {
                return unitItem;
            }
        }
        return null;
    }
}
