/*
 * Converts text to an InetAddress via InetAddress.getByName and turns UnknownHostException into a
 * ValueConversionException. Its message comes from LocalizedMessages using the default locale,
 * with the input as the sole argument. The converter offers no value pattern, so a() returns null.
 */
package joptsimple.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import joptsimple.ValueConversionException;
import joptsimple.t_2;
import localization.LocalizedMessages;

public class c_2 implements t_2<InetAddress> {
    @Override
    public InetAddress b(String value) {
        try {
            // For host names this may query name resolution, so conversion can block.
            return InetAddress.getByName(value);
        } catch (UnknownHostException e) {
            throw new ValueConversionException(d(value));
        }
    }

    @Override
    public Class<InetAddress> valueType() {
        return InetAddress.class;
    }

    @Override
    public String a() {
        return null;
    }

    private String d(String value) {
        Locale locale = Locale.getDefault();
        String bundleName = "joptsimple.ExceptionMessages";
        Class<?> loaderClass = c_2.class;
        String key = "message";
        Object[] args = new Object[]{
                value
        };

        return LocalizedMessages.format(locale, bundleName, loaderClass, key, args);
    }
}
