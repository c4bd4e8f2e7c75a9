package jaltero.lms.eep.datamodels.task;

/**
 * One entry of the "taskTypes" list.
 */
public class TaskType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
