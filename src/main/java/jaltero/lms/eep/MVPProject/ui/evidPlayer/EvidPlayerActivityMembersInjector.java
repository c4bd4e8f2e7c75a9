package jaltero.lms.eep.MVPProject.ui.evidPlayer;

/**
 * Assigns evidPresenter directly, which needs the field to be package-visible.
 */
public final class EvidPlayerActivityMembersInjector {

    public static void injectPresenter(EvidPlayerActivity instance, EvidPlayerMvpPresenter<EvidPlayerView> presenter) {

        instance.evidPresenter = presenter;
    }
}
