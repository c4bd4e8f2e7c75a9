/*
 * Builds the video player activity's presenter in the Dagger style. builder() returns a builder
 * that must be given a module before build(). Each inject() then creates a fresh presenter from
 * the module's interactor and view and stores it in the activity. Nothing is cached between inject
 * calls, so every call makes a new presenter and interactor.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import dagger.internal.Preconditions;

public final class DaggerEvidVideoPlayerComponent implements EvidVideoPlayerComponent {
  private final EvidVideoPlayerModule module;

  private VideoPresenter createVideoPresenter() {
    return VideoPresenterFactory.provideVideoPresenter(module, VideoInteractorFactory.provideVideoInteractor(module), EvidVideoPlayerViewFactory.provideView(module));
  }

  public static DaggerEvidVideoPlayerComponentBuilder builder() {
    return new DaggerEvidVideoPlayerComponentBuilder();
  }

  private DaggerEvidVideoPlayerComponent(EvidVideoPlayerModule module){
    this.module = module;
  }

  public static final class DaggerEvidVideoPlayerComponentBuilder {
    private EvidVideoPlayerModule module;

    private DaggerEvidVideoPlayerComponentBuilder() {}

    public EvidVideoPlayerComponent build() {
      // build() throws if module() was never called, so the component never holds a null module.
      Preconditions.checkBuilderRequirement(module, EvidVideoPlayerModule.class);
      return new DaggerEvidVideoPlayerComponent(module);
    }

    public DaggerEvidVideoPlayerComponentBuilder module(EvidVideoPlayerModule module) {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
  }

  @Override
  public void inject(EvidVideoPlayer target) {
    injectMembers(target);
  }

  private EvidVideoPlayer injectMembers(EvidVideoPlayer instance) {
    EvidVideoPlayerMembersInjector.injectPresenter(instance, createVideoPresenter());
    return instance;
  }
}
