/*
 * Converts text to a Path with Paths.get, which throws InvalidPathException for unusable text. The
 * path is then checked against each PathProperties passed to the constructor, in order. At the
 * first one whose a(path) is false it throws ValueConversionException, with a message key built
 * from this class name plus that property's m() suffix.
 */
package joptsimple.util;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import joptsimple.ValueConversionException;
import joptsimple.t_2;

public class e_2 implements t_2<Path> {
    public final PathProperties[] a;

    public e_2(PathProperties... properties) {
        this.a = properties;
    }

    @Override
    public Path b(String val) {
        Path path = Paths.get(val);
        // No arguments give an empty array, which passes; only an explicit null array reaches the
        // skip.
        if (a != null) {
            for (PathProperties property : a) {
                if (!property.a(path)) {
                    throw new ValueConversionException(d(property.m(), path.toString()));
                }
            }
        }
        return path;
    }

    @Override
    public Class<Path> valueType() {
        return Path.class;
    }

    @Override
    public String a() {
        return null;
    }

    public final String d(String suffix, String path) {
        ResourceBundle bundle = ResourceBundle.getBundle("joptsimple.ExceptionMessages");
        // a() always returns null here, so the second format argument is null.
        Object[] args = {path, a()};

        String key = e_2.class.getName() + "." + suffix + ".message";
        String pattern = bundle.getString(key);

        return new MessageFormat(pattern).format(args);
    }
}
