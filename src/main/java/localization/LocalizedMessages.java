package localization;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Messages from a resource bundle, keyed by the class they belong to. */
public final class LocalizedMessages {
    private LocalizedMessages() {
    }

    /** Formats the pattern under "type's name.key" in the bundle with args. */
    public static String format(Locale locale, String bundleName, Class<?> type, String key, Object[] args) {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
        return new MessageFormat(bundle.getString(type.getName() + '.' + key), locale).format(args);
    }
}
