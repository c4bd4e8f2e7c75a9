package jaltero.lms.eep.utils.helpers;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.User;

/**
 * The session as seen from outside the screens (the push service): the signed-in user, which
 * EEPApp keeps and reads from the local database when the process was started without a screen.
 */
public class SessionHelper {

    private static SessionHelper instance;

    private SessionHelper() {
    }

    public static synchronized SessionHelper getInstance() {
        if (instance == null) instance = new SessionHelper();
        return instance;
    }

    public User getCurrentUser() {
        return EEPApp.getInstance().getCurrentUser();
    }
}
