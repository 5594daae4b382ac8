/*
 * Converts text to a constant of a given enum type, matching names without regard to case. b scans
 * getEnumConstants and, when nothing matches, throws ValueConversionException with a message
 * formatted from a resource bundle. That message embeds the value list built by a(), which uses
 * the three characters in b as its opening, separating and closing characters.
 */
package joptsimple.util;

import java.text.MessageFormat;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import joptsimple.ValueConversionException;
import joptsimple.t_2;

public abstract class b_2<E extends Enum<E>> implements t_2<E> {
    public final Class<E> a;
    // Opening, separating and closing characters of the value pattern
    public String b = "[,]";

    public b_2(Class<E> valueType) {
        this.a = valueType;
    }

    /**
     * a() reads characters 0 to 2, so the string needs at least three characters; with "{|}" an
     * enum of A and B lists as {A|B}.
     */
    public void e(String delimiters) {
        this.b = delimiters;
    }

    @Override
    public E b(String s) {
        E[] constants = valueType().getEnumConstants();
        for (E constant : constants) {
            if (constant.name().equalsIgnoreCase(s)) {
                return constant;
            }
        }
        throw new ValueConversionException(d(s));
    }

    private String d(String value) {
        ResourceBundle exceptionMessages = ResourceBundle.getBundle("joptsimple.ExceptionMessages");

        Object[] args = {value, a()};
        String pattern = exceptionMessages.getString(b_2.class.getName() + ".message");
        return new MessageFormat(pattern).format(args);
    }

    @Override
    public String a() {
        // EnumSet iterates in declaration order, so the default "[,]" with constants A and B
        // yields [A,B].
        Set<E> enumConstants = EnumSet.allOf(valueType());
        StringBuilder result = new StringBuilder();
        result.append(this.b.charAt(0));
        for (Iterator<E> iter = enumConstants.iterator(); iter.hasNext(); ) {
            result.append(iter.next().toString());
            if (iter.hasNext()) result.append(this.b.charAt(1));
        }
        result.append(this.b.charAt(2));
        return result.toString();
    }

    @Override
    public Class<E> valueType() {
        return a;
    }
}
