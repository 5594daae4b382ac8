/*
 * Holds the settings that every expansion takes from its expression type: whether pieces carry the
 * variable name, the suffix written for an empty value, and a percent escaper. The escaper leaves
 * unreserved characters unescaped, and also reserved ones for raw-expand types. Subclasses
 * implement expand to return the expanded pieces and call escape on every value.
 */
package uritemplate.expansion;

import com.github.fge.uritemplate.URITemplateException;
import com.github.fge.uritemplate.expression.ExpressionType;
import com.github.fge.uritemplate.vars.values.VariableValue;
import com.google.common.escape.Escaper;
import com.google.common.net.PercentEscaper;

import com.github.fge.uritemplate.vars.specs.VariableSpec;

import java.util.List;

/**
 * Base class for expansions. Declares the {@link #expand(VariableSpec, VariableValue)}
 * method; also provides an {@link #escape(String)} method to be used by
 * subclasses.
 */
public abstract class ExpansionBase {
    public final boolean named;
    public final String ifEmptySuffix;
    public final Escaper escaper;

    public ExpansionBase(final ExpressionType type) {
        named = type.isNamed();
        ifEmptySuffix = type.getIfEmpty();
        final String safeChars
                = type.isRawExpand() ? PercentEncodingSets.UNRESERVED_AND_RESERVED_CHARS
                : PercentEncodingSets.UNRESERVED_CHARS;
        // Passing false to PercentEscaper means a space becomes "%20" rather than "+"; "a b/c"
        // becomes "a%20b%2Fc", or "a%20b/c" when reserved characters are safe.
        escaper = new PercentEscaper(safeChars, false);
    }

    public abstract List<String> expand(VariableSpec varspec, VariableValue var)
            throws URITemplateException;

    public final String escape(final String input) {
        return escaper.escape(input);
    }
}
