/*
 * Runs the list, map and prefix expansions directly on variable specs and values. expand() then
 * joins the pieces the way an expression of the given type would, and the result is compared with
 * the expected text. Each expansion is built for one ExpressionType and returns the pieces;
 * expand() adds the type's prefix and separator.
 */
package uritemplate.expansion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.github.fge.uritemplate.URITemplateException;
import com.github.fge.uritemplate.expression.ExpressionType;
import com.github.fge.uritemplate.vars.specs.ExplodedVariable;
import com.github.fge.uritemplate.vars.specs.PrefixVariable;
import com.github.fge.uritemplate.vars.specs.SimpleVariable;
import com.github.fge.uritemplate.vars.specs.VariableSpec;
import com.github.fge.uritemplate.vars.values.ListValue;
import com.github.fge.uritemplate.vars.values.MapValue;
import com.github.fge.uritemplate.vars.values.ScalarValue;
import com.github.fge.uritemplate.vars.values.VariableValue;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

/** Expressions and expected texts from RFC 6570's examples. */
public class ExpansionTest {
    private static final VariableValue LIST = ListValue.copyOf(Arrays.asList("red", "green", "blue"));
    private static final VariableValue KEYS;

    static {
        // LinkedHashMap keeps insertion order, which the expected texts rely on: semi, dot, comma.
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put("semi", ";");
        keys.put("dot", ".");
        keys.put("comma", ",");
        KEYS = MapValue.copyOf(keys);
    }

    private static String expand(ExpansionBase expansion, ExpressionType type, VariableSpec spec, VariableValue value)
            throws URITemplateException {
        // The expected texts show SIMPLE adds no prefix and joins with a comma, while QUERY_STRING
        // adds ? and joins with &.
        return type.getPrefix() + String.join(String.valueOf(type.getSeparator()), expansion.expand(spec, value));
    }

    @Test
    public void expandsListMapAndPrefixVariables() throws URITemplateException {
        ExpressionType simple = ExpressionType.SIMPLE;
        ExpressionType query = ExpressionType.QUERY_STRING;
        assertEquals("red,green,blue", expand(new ListVariableExpansion(simple), simple, new SimpleVariable("list"), LIST));
        assertEquals("?list=red&list=green&list=blue",
                expand(new ListVariableExpansion(query), query, new ExplodedVariable("list"), LIST));
        // ; and , are percent-encoded as %3B and %2C, while the dot is left as is.
        assertEquals("semi,%3B,dot,.,comma,%2C", expand(new MapVariableExpansion(simple), simple, new SimpleVariable("keys"), KEYS));
        assertEquals("?semi=%3B&dot=.&comma=%2C",
                expand(new MapVariableExpansion(query), query, new ExplodedVariable("keys"), KEYS));
        VariableValue var = new ScalarValue("value");
        // A prefix length of 3 keeps the first three characters: value becomes val.
        assertEquals("val", expand(new PrefixExpansion(simple), simple, new PrefixVariable("var", 3), var));
        assertEquals("?var=val", expand(new PrefixExpansion(query), query, new PrefixVariable("var", 3), var));

        // A list value under a prefix spec is refused with this message.
        assertEquals("incompatible varspec/value combination", assertThrows(URITemplateException.class,
                () -> new ListVariableExpansion(simple).expand(new PrefixVariable("list", 2), LIST)).getMessage());
    }
}
