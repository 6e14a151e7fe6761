/*
 * Resolves server addresses from BaseApplication.DEFAULT_TEXT_LEVEL, and lets a local config file
 * override BASE_HOST and HOST. Every value is fixed during class initialization. The field
 * initializers run first, in order, then the static block applies the overrides and derives
 * UPGRADE_URL.
 */
package com.caldario.mobilelib.utils;

import com.caldario.libs.utils.LocalConfigUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.application.BaseApplication;

public class HostConfig implements BaseRequest.CWAction {

    public static String UPGRADE_URL;
    /**
     * Levels 2 to 4 give the same host; level 1 and any other level give an empty host, leaving
     * only /gateway.
     */
    public static String BASE_HOST = getHost() + "/gateway";
    public static String HOST = getHost() + "/gateway";
    public static String HOST2 = getHost();
    public static String H5_RESOURCE_UPDATE_URL = getHost() + "/gateway";

    static{
        // Only a non-empty config value replaces a default. UPGRADE_URL is built after this, so it
        // follows the override. HOST2 and H5_RESOURCE_UPDATE_URL keep the level-based host.
        String baseHost = LocalConfigUtils.getUrl("BASE_HOST",  WorkModePopup.configPath);
        if (baseHost != null && !"".equals(baseHost)) {
            BASE_HOST = baseHost;
        }
        UPGRADE_URL = BASE_HOST + "/v1/app/check_version";
        String host = LocalConfigUtils.getUrl("MY_APP_HOST",  WorkModePopup.configPath);
        if (host != null && !"".equals(host)) {
            HOST = host;
        }
    }

    /**
     * Level 3 returns the path of levels 2 and 4 with P appended; level 1 and unknown levels give
     * an empty path.
     */
    public static String getH5Update() {
        String h5Update = "";
        switch (BaseApplication.DEFAULT_TEXT_LEVEL) {
            case 1: {
                h5Update = "";
            }
            break;
            case 2: {
                h5Update = "/v1/repos/hybrid/" + "v1807_2_8";

            }
            break;
            case 3:
                h5Update = "/v1/repos/hybrid/" + "v1807_2_8" + "P";
                break;
            case 4:
                h5Update = "/v1/repos/hybrid/" + "v1807_2_8";
                break;
            default:
                h5Update = "";
                break;
        }
        return h5Update;
    }

    public static String getHost() {
        String host = "";
        switch (BaseApplication.DEFAULT_TEXT_LEVEL) {
            case 1: {
                host = "";
            }
            break;
            case 2: {
                host = "https://api.gateway.example";

            }
            break;
            case 3:
                host = "https://api.gateway.example";
                break;
            case 4:
                host = "https://api.gateway.example";
                break;
            default:
                host = "";
                break;
        }
        return host;
    }


    @Override
    public String getActionUrl(String key) {
        String action = null;

        return action;
    }


    public static String getUpgradeUrl() {
        return UPGRADE_URL;
    }
}
