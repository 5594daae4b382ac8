/*
 * Accepts a string only if all of it matches a compiled regular expression, and returns the string
 * unchanged. On a mismatch d throws ValueConversionException with a localized message built from
 * the input and the pattern.
 */
package joptsimple.util;

import java.util.Locale;
import java.util.regex.Pattern;

import joptsimple.ValueConversionException;
import joptsimple.t_2;
import localization.LocalizedMessages;

public class f_2 implements t_2<String> {
    public final Pattern a;

    public f_2(String regex, int flags) {
        // Compiling here makes a bad regex fail with PatternSyntaxException at construction rather
        // than on first conversion.
        a = Pattern.compile(regex, flags);
    }

    public static t_2<String> e(String regex) {
        return new f_2(regex, 0);
    }

    @Override
    public String b(String val) {
        // matches() needs the entire input to match, so pattern "[0-9]+" rejects "12a" even though
        // find() would succeed.
        if (!a.matcher(val).matches()) {
            d(val);
        }
        return val;
    }

    @Override
    public Class<String> valueType() {
        return String.class;
    }

    @Override
    public String a() {
        return a.pattern();
    }

    // Always throws a ValueConversionException for the mismatching input
    public final void d(String input) {
        Locale locale = Locale.getDefault();
        String baseName = "joptsimple.ExceptionMessages";
        Class<?> loader = f_2.class;
        String key = "message";
        Object[] args = new Object[]{
                input,
                a.pattern()
        };

        String message = LocalizedMessages.format(locale, baseName, loader, key, args);
        throw new ValueConversionException(message);
    }
}
