/*
 * Wraps a Users list; getUsers returns null until something fills the field.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class UserData  {
    private ArrayList<Users> users;

    public ArrayList<Users> getUsers() {
        return users;
    }
}
