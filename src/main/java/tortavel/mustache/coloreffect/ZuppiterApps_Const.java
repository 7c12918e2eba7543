package tortavel.mustache.coloreffect;

public class ZuppiterApps_Const {

    /** Key of the default preference that turns the ads on (true when it is not stored). */
    public static final String isActive_Ads = "isActive_Ads";

    public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000002";

    /** The store page of the maker's apps. */
    public static final String SHARE_APP = "https://play.google.com/store/apps/developer?id=Zuppiter+Apps";

    /** The text of the privacy link above the start screen's ads. */
    public static final String ADS_BY = "Ads by us &#8226; <u>Privacy Policy</u>";
}
