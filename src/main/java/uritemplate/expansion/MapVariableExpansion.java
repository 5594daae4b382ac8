/*
 * Expands a map variable in the four styles that StyledExpansion chooses. Non-exploded styles
 * flatten the entries into key, value, key, value and join the escaped items with commas into one
 * piece. Exploded styles give one "key=value" piece for each entry, with keys and values escaped
 * separately. The order of the output follows the map's own entry iteration order.
 */
package uritemplate.expansion;

import com.github.fge.uritemplate.expression.ExpressionType;
import com.github.fge.uritemplate.vars.values.VariableValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public final class MapVariableExpansion
        extends StyledExpansion {
    public MapVariableExpansion(final ExpressionType type) {
        super(type);
    }

    // Keys and values in alternating order
    public static List<String> flattenEntries(final VariableValue var) {
        final List<String> ret = Lists.newArrayList();

        // With {"semi": ";", "dot": "."} this gives ["semi", ";", "dot", "."], and escaping later
        // turns ";" into "%3B" unless reserved characters are safe.
        for (final Map.Entry<String, String> entry: var.getMapValue()
                .entrySet()) {
            ret.add(entry.getKey());
            ret.add(entry.getValue());
        }

        return ret;
    }

    @Override
    public List<String> expandNamedExploded(final String name,
            final VariableValue var) {
        final List<String> ret = Lists.newArrayList();
        final String vname = name;

        String v, c;

        for (final Map.Entry<String, String> entry: var.getMapValue()
                .entrySet()) {
            // Pieces start with the escaped key, and the name argument is not used; an empty value
            // gives the key plus ifEmptySuffix instead of "key=".
            c = escape(entry.getKey());
            v = entry.getValue();
            final StringBuilder sb = new StringBuilder(c);
            if (v.isEmpty())
                c = sb.append(ifEmptySuffix).toString();
            else
                c = sb.append('=').append(escape(v)).toString();
            ret.add(c);
        }

        return ret;
    }

    @Override
    public List<String> expandNamed(final String name,
            final VariableValue var) {
        final StringBuilder sb = new StringBuilder(name);

        if (var.isEmpty())
            return ImmutableList.of(sb.append(ifEmptySuffix).toString());

        // The map example above, named "keys", gives the single piece "keys=semi,%3B,dot,.", and
        // an empty map gives "keys" plus the suffix.
        sb.append('=');

        final List<String> list = Lists.newArrayList();

        for (final String v: flattenEntries(var))
            list.add(escape(v));

        COMMA_JOINER.appendTo(sb, list);

        return ImmutableList.of(sb.toString());
    }

    @Override
    public List<String> expandExploded(final VariableValue var) {
        final List<String> ret = Lists.newArrayList();

        // Unlike the named exploded form, an empty value here still gives "key=" with no suffix.
        for (final Map.Entry<String,String> entry: var.getMapValue()
                .entrySet())
            ret.add(escape(entry.getKey()) + '=' + escape(entry.getValue()));

        return ret;
    }

    @Override
    public List<String> expandSimple(final VariableValue var) {
        // An empty map gives no piece at all, matching the list expansion.
        if (var.isEmpty())
            return ImmutableList.of();

        final List<String> list = Lists.newArrayList();

        for (final String v: flattenEntries(var))
            list.add(escape(v));

        return ImmutableList.of(COMMA_JOINER.join(list));
    }
}
