/*
 * Turns a multi-valued variable into expanded pieces by choosing one of four subclass methods from
 * two flags. The named flag comes from the expression type and the exploded flag from the variable
 * spec. A spec that asks for a prefix length is rejected with a URITemplateException before the
 * name is read. COMMA_JOINER is shared so that subclasses join values in the same way.
 */
package uritemplate.expansion;

import com.github.fge.uritemplate.URITemplateException;
import com.github.fge.uritemplate.expression.ExpressionType;
import com.github.fge.uritemplate.vars.values.VariableValue;
import com.google.common.base.Joiner;

import com.github.fge.msgsimple.bundle.MessageBundle;
import com.github.fge.msgsimple.load.MessageBundles;
import com.github.fge.uritemplate.URITemplateMessageBundle;
import com.github.fge.uritemplate.vars.specs.VariableSpec;

import java.util.List;

/**
 * Expansion of multi-valued variables, dispatching on whether the expression
 * is named and whether the variable is exploded.
 */
public abstract class StyledExpansion
        extends ExpansionBase {
    /**
     * Supplies the localized text for the exception that expand throws.
     */
    public static final MessageBundle BUNDLE
            = MessageBundles.getBundle(URITemplateMessageBundle.class);

    public static final Joiner COMMA_JOINER = Joiner.on(',');

    public StyledExpansion(final ExpressionType type) {
        super(type);
    }

    @Override
    public final List<String> expand(final VariableSpec varspec,
            final VariableValue var)
            throws URITemplateException {
        // Any prefix length other than -1, as in "{var:3}", cannot apply to a list or map, so
        // expand throws instead of dispatching.
        if (varspec.getPrefixLength() != -1)
            throw new URITemplateException(
                    BUNDLE.getMessage("expand.incompatVarspecValue"));

        final String name = varspec.getName();

        // Named expressions get the variable name for the pieces to use; the unnamed methods
        // receive only the value.
        if (named) {
            if (varspec.isExploded())
                return expandNamedExploded(name, var);
            return expandNamed(name, var);
        }

        if (varspec.isExploded())
            return expandExploded(var);

        return expandSimple(var);
    }

    public abstract List<String> expandNamedExploded(final String name,
            final VariableValue var);

    public abstract List<String> expandNamed(final String name,
            final VariableValue var);

    public abstract List<String> expandExploded(final VariableValue var);

    public abstract List<String> expandSimple(final VariableValue var);
}
