/*
 * View contract: the check methods return true after showing an error, and that stops the login.
 */
package login;

public interface LoginView {
    void showLoading(boolean isShow);
    void onLoginFinished(boolean hasMobile);
    void showMessage(String message);

    boolean checkAccountFormat(String account);
    boolean checkAccountEmpty(String error);
    boolean checkPasswordEmpty(String error);
}
