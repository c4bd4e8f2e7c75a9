/*
 * Holds four badge counts (bronze, silver, gold and manager) as ints with plain accessors. Each
 * count stays 0 until its setter is called. Any int, including a negative one, is stored as given.
 */
package jaltero.lms.eep.datamodels;

public class Badges {
    private int BronzeBadgeCount;
    private int GoldBadgeCount;
    private int ManagerBadgeCount;
    private int SilverBadgeCount;

    public int getBronzeBadgeCount() {
        return BronzeBadgeCount;
    }

    public int getGoldBadgeCount() {
        return GoldBadgeCount;
    }

    public int getManagerBadgeCount() {
        return ManagerBadgeCount;
    }

    public int getSilverBadgeCount() {
        return SilverBadgeCount;
    }

    public void setBronzeBadgeCount(int bronzeBadgeCount) {
        BronzeBadgeCount = bronzeBadgeCount;
    }

    public void setGoldBadgeCount(int goldBadgeCount) {
        GoldBadgeCount = goldBadgeCount;
    }

    public void setManagerBadgeCount(int managerBadgeCount) {
        ManagerBadgeCount = managerBadgeCount;
    }

    public void setSilverBadgeCount(int silverBadgeCount) {
        SilverBadgeCount = silverBadgeCount;
    }
}
