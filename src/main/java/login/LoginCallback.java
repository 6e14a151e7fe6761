/*
 * Receives login results: success, uncoded failure, or coded error with message.
 */
package login;

public interface LoginCallback {
    void onLoginSuccess(boolean hasMobile);

    void onLoginFailed(Object o);

    void onLoginError(int errorCode, String errorMessage);
}
