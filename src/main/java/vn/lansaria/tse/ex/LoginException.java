package vn.lansaria.tse.ex;

/**
 * A call that needs the session is missing its credentials.
 */
public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
