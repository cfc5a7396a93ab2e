/*
 * Supplies fixed AdMob ad unit ids through two getters: the banner one, and the rewarded video one
 * that AdManager gives its only video ad.
 */
package Global;

/**
 * The AdMob ad unit ids. These are AdMob's published sample units, which always fill; a release
 * build puts the game's own units here.
 */
public class GlobalConfig {
    private static final String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String ADMOB_VIDEO_ID = "ca-app-pub-3940256099942544/5224354917";

    public static String getAdmobBannerID() {
        return ADMOB_BANNER_ID;
    }

    public static String getAdmobVideoID() {
        return ADMOB_VIDEO_ID;
    }
}
