/*
 * Groups a Badges, a General and a SocialScore object in one container; each stays null until its
 * setter is called.
 */
package jaltero.lms.eep.datamodels;

public class Social {

    /**
     * The fields share their type names, so a bare Badges, General or SocialScore used as a value
     * in this class means the field. That is why the setters assign without "this.".
     */
    private Badges Badges;
    private General General;
    private SocialScore SocialScore;

    public Badges getBadges() {
        return Badges;
    }

    public General getGeneral() {
        return General;
    }

    public SocialScore getSocialScore() {
        return SocialScore;
    }

    public void setBadges(Badges badges) {
        Badges = badges;
    }

    public void setGeneral(General general) {
        General = general;
    }

    public void setSocialScore(SocialScore socialScore) {
        SocialScore = socialScore;
    }
}
