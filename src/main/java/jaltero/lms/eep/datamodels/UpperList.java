package jaltero.lms.eep.datamodels;

import java.util.List;

/**
 * Reply of the DeletePost service: its "myList" holds the result text first.
 */
public class UpperList {
    private List<Object> myList;

    public List<Object> getMyList() {
        return myList;
    }
}
