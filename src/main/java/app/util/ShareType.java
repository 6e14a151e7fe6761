package app.util;

/**
 * Keys of the point-earning actions that a share reports, sent as the integral key of addPoint.
 */
public class ShareType {

    /** 分享排行榜 */
    public static final String RANKING = "ranking";

    /** 晒自拍 */
    public static final String SELFIE_SHOW = "selfie_show";

    /** 分享得积分 */
    public static final String SHARE_INTEGRAL = "share_integral";

    /** 奥斯卡学霸 */
    public static final String OSCAR_SCHOLAR = "oscar_scholar";
}
