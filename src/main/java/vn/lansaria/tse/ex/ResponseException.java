package vn.lansaria.tse.ex;

/**
 * A request failed or its reply could not be read.
 */
public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
