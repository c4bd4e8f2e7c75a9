package jaltero.lms.eep.common.validation;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address typed on the login screens.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
