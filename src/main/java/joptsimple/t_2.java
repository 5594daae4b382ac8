package joptsimple;

/** Converts an option's argument text to a typed value (jopt-simple's ValueConverter, shrunk). */
public interface t_2<V> {
    /** Throws ValueConversionException when the text is not a valid value. */
    V b(String value);

    Class<? extends V> valueType();

    /** The pattern shown in help for the value, or null. */
    String a();
}
