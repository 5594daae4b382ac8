package uritemplate.expansion;

import com.github.fge.uritemplate.URITemplateException;
import com.github.fge.uritemplate.expression.ExpressionType;
import com.github.fge.uritemplate.vars.values.VariableValue;
import com.google.common.collect.ImmutableList;

import com.github.fge.uritemplate.vars.specs.VariableSpec;

import java.util.List;

/**
 * Expander class for prefix expansions
 */
public final class PrefixExpansion
        extends ExpansionBase {
    public PrefixExpansion(final ExpressionType type) {
        super(type);
    }

    /**
     * Truncates a string to its first given number of code points, without
     * splitting a surrogate pair.
     *
     * @param s    the string to truncate
     * @param maxCodePoints the maximum number of code points
     * @return a truncated string
     */
    public static String truncateToCodePoints(final String s,
            final int maxCodePoints) {
        // offsetByCodePoints throws if maxCodePoints exceeds the code point count, so callers
        // check the length first. For "a", a surrogate pair, then "b", a limit of 2 keeps three
        // chars.
        return s.substring(0, s.offsetByCodePoints(0, maxCodePoints));
    }

    @Override
    public List<String> expand(final VariableSpec varspec, final VariableValue var)
            throws URITemplateException {
        return ImmutableList.of(expandPrefixed(varspec, var.getScalarValue()));
    }

    public final String expandPrefixed(final VariableSpec varspec,
            final String value) {
        final StringBuilder sb = new StringBuilder(value.length());

        if (named) {
            sb.append(varspec.getName());
            // An empty named value returns before any prefix check, as the name plus
            // ifEmptySuffix.
            if (value.isEmpty())
                return sb.append(ifEmptySuffix).toString();
            sb.append('=');
        }

        final int maxLength = varspec.getPrefixLength();

        if (maxLength == -1)
            return sb.append(escape(value)).toString();

        // Length is counted in code points, and truncation happens before escaping. A prefix of 3
        // on "abcd" keeps "abc" however long the escaped form turns out.
        final int length = value.codePointCount(0, value.length());

        if (length <= maxLength)
            return sb.append(escape(value)).toString();

        return sb.append(escape(truncateToCodePoints(value, maxLength)))
                .toString();
    }
}
