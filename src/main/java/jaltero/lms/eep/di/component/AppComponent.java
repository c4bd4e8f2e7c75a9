/*
 * Exposes the shared AppDependencies and accepts the application for injection; DaggerAppComponent
 * implements it.
 */
package jaltero.lms.eep.di.component;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.di.AppDependencies;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {

    AppDependencies getRepository();

    void injectApp(EEPApp eepApp);

}
