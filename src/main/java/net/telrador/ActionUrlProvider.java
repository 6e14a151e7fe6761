/*
 * HostConfig subclass whose getActionUrl only passes the action to the HostConfig lookup.
 */
package net.telrador;

import com.caldario.mobilelib.utils.HostConfig;

public class ActionUrlProvider extends HostConfig {
    @Override
    public String getActionUrl(String action) {
       return super.getActionUrl(action);
    }


}
