package vn.lansaria.tse.ex;

/**
 * No network connection when a request is about to be sent.
 */
public class InternetException extends Exception {
    public InternetException(String message) {
        super(message);
    }
}
