/*
 * Empty generic marker interface; RealmInitializer implements it with Realm as the type.
 */
package jaltero.lms.eep.di.realm;

public interface RealmModule<T> {
}
