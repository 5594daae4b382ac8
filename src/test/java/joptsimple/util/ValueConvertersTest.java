/*
 * Asserts converted values and the exact ValueConversionException messages for the enum Color and
 * for the pattern \d+.
 */
package joptsimple.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import joptsimple.ValueConversionException;
import org.junit.Test;

public class ValueConvertersTest {
    /**
     * Two constants, so the rejection message lists exactly [RED,GREEN].
     */
    enum Color { RED, GREEN }

    @Test
    public void convertsValuesAndRejectsBadOnesWithTheirMessage() {
        b_2<Color> colors = new b_2<Color>(Color.class) { };
        assertEquals(Color.GREEN, colors.b("green"));
        // assertThrows returns the thrown exception, so its message is compared in one expression.
        assertEquals("Value [purple] is not one of [RED,GREEN]",
                assertThrows(ValueConversionException.class, () -> colors.b("purple")).getMessage());

        f_2 digits = new f_2("\\d+", 0);
        assertEquals("42", digits.b("42"));
        assertEquals("Value [12a] did not match pattern [\\d+]",
                assertThrows(ValueConversionException.class, () -> digits.b("12a")).getMessage());
    }
}
