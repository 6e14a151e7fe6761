package login;

/**
 * Logs a user in from the log-in screen: checks the account and password through the view, then
 * runs the log-in and reports back to the view.
 */
public interface LoginPresenter {
    void login(String account, String pwd);
}
