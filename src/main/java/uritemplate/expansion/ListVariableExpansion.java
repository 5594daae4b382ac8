/*
 * Expands a list variable in one of the four styles that StyledExpansion chooses. Exploded styles
 * give one piece for each element, while the other styles join the escaped elements with commas
 * into a single piece. Named styles put the variable name in front, and the empty-value suffix
 * replaces "=value" when a value is empty.
 */
package uritemplate.expansion;

import com.github.fge.uritemplate.expression.ExpressionType;
import com.github.fge.uritemplate.vars.values.VariableValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Expander class for list variables
 */
public final class ListVariableExpansion
        extends StyledExpansion {
    public ListVariableExpansion(final ExpressionType type) {
        super(type);
    }

    @Override
    public List<String> expandNamedExploded(final String name,
            final VariableValue var) {
        final List<String> ret = Lists.newArrayList();
        final String vname = name;

        String c;

        // The name is not escaped; with name "x", ["a", ""] gives "x=a" and "x" + ifEmptySuffix.
        for (final String v: var.getListValue()) {
            c = v.isEmpty() ? vname + ifEmptySuffix
                    : vname + '=' + escape(v);
            ret.add(c);
        }

        return ret;
    }

    @Override
    public List<String> expandNamed(final String name,
            final VariableValue var) {
        final StringBuilder sb = new StringBuilder(name);

        // An empty list still gives one piece made of the name and the suffix; ["red", "green"]
        // named "list" gives "list=red,green".
        if (var.isEmpty())
            return ImmutableList.of(sb.append(ifEmptySuffix).toString());

        sb.append('=');

        final List<String> list = Lists.newArrayList();

        for (final String v: var.getListValue())
            list.add(escape(v));

        COMMA_JOINER.appendTo(sb, list);

        return ImmutableList.of(sb.toString());
    }

    @Override
    public List<String> expandExploded(final VariableValue var) {
        final List<String> ret = Lists.newArrayList();

        // An empty list gives an empty result, and an empty element gives an empty piece.
        for (final String v: var.getListValue())
            ret.add(escape(v));

        return ret;
    }

    @Override
    public List<String> expandSimple(final VariableValue var) {
        // When var.isEmpty() is true, no entry is emitted at all, whereas expandNamed still emits the
        // name.
        if (var.isEmpty())
            return ImmutableList.of();

        final List<String> list = Lists.newArrayList();

        for (final String v: var.getListValue())
            list.add(escape(v));

        return ImmutableList.of(COMMA_JOINER.join(list));
    }
}
