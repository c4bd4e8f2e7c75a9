/*
 * Single interface that combines the Realm module, preference store and API service types.
 */
package jaltero.lms.eep.di;

import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.di.realm.RealmModule;
import jaltero.lms.eep.storage.PrefsStore;

public interface AppDependencies extends RealmModule, PrefsStore, ApiService {
}
