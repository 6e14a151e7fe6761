/*
 * Runs a login and reports the outcome through a LoginCallback.
 */
package login;

import com.caldario.epaper.application.EApplication;

public interface LoginExecutor {
    void execute(EApplication application, String account, String pwd, LoginCallback callback, boolean isPhone);
}
