package jaltero.lms.eep.datamodels.task;

/**
 * One entry of the "tasks" list; type is the id of its TaskType.
 */
public class Task {
    private int id;
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
