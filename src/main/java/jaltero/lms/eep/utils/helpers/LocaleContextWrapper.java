/*
 * Wraps a Context so its resources use a chosen language. wrapContext builds a Locale from the
 * code, sets it as the JVM default and on the configuration, then makes a context from it. It uses
 * createConfigurationContext where available and otherwise updates the existing resources in
 * place. The get and set helpers use the locale list API from Android N and the older locale field
 * below it.
 */
package jaltero.lms.eep.utils.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * An empty language returns the context wrapped unchanged; a null language throws
     * NullPointerException at equals.
     */
    public static ContextWrapper wrapContext(Context context, String language) {

        Configuration configuration = context.getResources().getConfiguration();

        //Read current locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getLocaleApi24(configuration);
        } else {
            getLocale(configuration);
        }

        if (!language.equals("")) {

            Locale locale = new Locale(language);
            // Changes the default Locale for the whole process, not only for the returned context.
            Locale.setDefault(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setLocaleApi24(configuration, locale);
            } else {
                setLocale(configuration, locale);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Returns a new context built on the changed configuration; the original context's
                // resources are left as they were.
                context = context.createConfigurationContext(configuration);;
            } else {
                // Older devices have no configuration context, so the shared resources are updated
                // in place.
                context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
            }
        }

        return new LocaleContextWrapper(context);
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocale(Configuration config) {
        return config.locale;
    }

    @SuppressWarnings("deprecation")
    public static void setLocale(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getLocaleApi24(Configuration config) {
        // Returns the first, highest-priority locale in the configuration's list.
        return config.getLocales().get(0);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setLocaleApi24(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

}
