/*
 * Built from a list of options like MissingRequiredOptionsException, and its m likewise wraps the
 * inherited n() in a one-element array.
 */
package joptsimple;

import java.util.List;

class UnavailableOptionException extends OptionException {
    private static final long serialVersionUID = -1L;

    public UnavailableOptionException(List<? extends n_2<?>> options) {
        super(options);
    }

    @Override
    public Object[] m() {
        return new Object[] { n() };
    }
}
