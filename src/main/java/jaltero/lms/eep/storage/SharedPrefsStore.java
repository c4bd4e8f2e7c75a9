/*
 * Looks up the app-private SharedPreferences file with the injected name when constructed.
 */
package jaltero.lms.eep.storage;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedPrefsStore implements PrefsStore {

    @Inject
    public SharedPrefsStore(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}
