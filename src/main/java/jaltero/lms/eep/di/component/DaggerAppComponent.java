/*
 * Builds the application-level object graph from a single ApplicationModule and hands out one
 * shared AppDependencies through getRepository. The builder collects the module, the private
 * constructor calls initialize, and initialize only wires providers together. No object in the
 * graph is created until getRepository first calls get(). Providers wrapped by DoubleCheck keep
 * the first instance they produce, so the repository, data source, preference store and API
 * service are each built at most once per component instance.
 */
package jaltero.lms.eep.di.component;

import android.app.Application;
import android.content.Context;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.di.AppComponentFactory;
import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.di.realm.RealmInitializer;
import jaltero.lms.eep.di.realm.RealmInitializerFactory;
import jaltero.lms.eep.di.realm.RealmModule;
import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.network.ApiServiceImpl;
import jaltero.lms.eep.network.ApiServiceImplFactory;
import jaltero.lms.eep.storage.PrefsStore;
import jaltero.lms.eep.storage.SharedPrefsStore;
import jaltero.lms.eep.storage.SharedPrefsStoreFactory;
import jaltero.lms.eep.di.module.ApiServiceFactory;
import jaltero.lms.eep.di.module.ApplicationFactory;
import jaltero.lms.eep.di.module.ApplicationModule;
import jaltero.lms.eep.di.module.ContextFactory;
import jaltero.lms.eep.di.module.DataSourceProviderFactory;
import jaltero.lms.eep.di.module.PrefsNameFactory;
import jaltero.lms.eep.di.module.PrefsStoreProviderFactory;
import jaltero.lms.eep.di.module.RepositoryProviderFactory;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * The application-wide graph, built from one ApplicationModule. The context, application, name and
 * RealmInitializer providers are used unwrapped; the other providers are wrapped in DoubleCheck.provider.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each provider field is set once, in initialize, and never reassigned; all object creation
     * happens later inside the providers' get().
     */
    private Provider<Context> contextProvider;
    private Provider<Application> applicationProvider;
    private Provider<RealmInitializer> dataSourceImplProvider;
    private Provider<RealmModule> dataSourceProvider;
    private Provider<String> nameProvider;
    private Provider<SharedPrefsStore> sharedPrefsStoreProvider;
    private Provider<PrefsStore> prefsStoreProvider;
    private Provider<ApiServiceImpl> apiServiceImplProvider;
    private Provider<ApiService> apiServiceProvider;
    /**
     * Holds jaltero.lms.eep.di.AppComponent, which is a different type from the AppComponent
     * interface this class implements.
     */
    private Provider<jaltero.lms.eep.di.AppComponent> repositoryImplProvider;
    private Provider<AppDependencies> repositoryProvider;

    /**
     * Each field is assigned before any factory that takes it, because create captures the
     * provider object passed at that moment. Moving a line earlier would hand a null provider to a
     * dependent factory.
     */
    private void initialize(ApplicationModule applicationModuleParam) {
        this.contextProvider = ContextFactory.create(applicationModuleParam);
        this.applicationProvider = ApplicationFactory.create(applicationModuleParam);
        this.dataSourceImplProvider = RealmInitializerFactory.create(this.applicationProvider);
        // dataSourceImplProvider is read only here, so memoizing this binding means the
        // RealmInitializer provider is asked only once.
        this.dataSourceProvider = DoubleCheck.provider(DataSourceProviderFactory.create(applicationModuleParam, this.dataSourceImplProvider));
        this.nameProvider = PrefsNameFactory.create(applicationModuleParam);
        this.sharedPrefsStoreProvider = DoubleCheck.provider(SharedPrefsStoreFactory.create(this.contextProvider, this.nameProvider));
        this.prefsStoreProvider = DoubleCheck.provider(PrefsStoreProviderFactory.create(applicationModuleParam, this.sharedPrefsStoreProvider));
        // ApiServiceImplFactory constructs a new object on each get(), so this wrapper is what
        // limits the graph to one ApiServiceImpl.
        this.apiServiceImplProvider = DoubleCheck.provider(ApiServiceImplFactory.getInstance());
        this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(applicationModuleParam, this.apiServiceImplProvider));
        this.repositoryImplProvider = DoubleCheck.provider(AppComponentFactory.create(this.contextProvider, this.dataSourceProvider, this.prefsStoreProvider, this.apiServiceProvider));
        this.repositoryProvider = DoubleCheck.provider(RepositoryProviderFactory.create(applicationModuleParam, this.repositoryImplProvider));
    }

    private DaggerAppComponent(ApplicationModule applicationModuleParam) {
        initialize(applicationModuleParam);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    @Override
    public void injectApp(EEPApp eepApp) {
    }

    @Override
    public AppDependencies getRepository() {
        // The first call walks the memoized chain down through RepositoryProviderFactory and
        // AppComponentFactory and caches the result; later calls return that same instance.
        return repositoryProvider.get();
    }

    public static final class AppComponentBuilder {
        private ApplicationModule applicationModule;

        private AppComponentBuilder() {
        }

        /**
         * Null is rejected here, so build() fails with IllegalStateException only when this setter
         * was never called.
         */
        public AppComponentBuilder setApplicationModule(ApplicationModule applicationModule) {
            Preconditions.checkNotNull(applicationModule);
            this.applicationModule = applicationModule;
            return this;
        }

        /**
         * Passes the module with its class to Preconditions.checkBuilderRequirement before constructing the component.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            return new DaggerAppComponent(applicationModule);
        }
    }
}
