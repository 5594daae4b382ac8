package uritemplate.expansion;

/**
 * Special values for use with a percent escaper.
 */
public final class PercentEncodingSets {
    /**
     * The set of unreserved characters.
     */
    public static final String UNRESERVED_CHARS = "-._~";

    /**
     * The set of unreserved + reserved characters (reserved is the purely
     * delimiting characters).
     */
    public static final String UNRESERVED_AND_RESERVED_CHARS
            = UNRESERVED_CHARS + ":/?#[]@!$&'()*+,;=";
}
