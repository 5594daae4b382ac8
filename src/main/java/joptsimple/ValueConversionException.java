package joptsimple;

/** An option's argument could not be converted to its value type. */
public class ValueConversionException extends RuntimeException {
    private static final long serialVersionUID = -1L;

    public ValueConversionException(String message) {
        super(message);
    }
}
