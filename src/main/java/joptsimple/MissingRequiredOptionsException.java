/*
 * Option exception built from a list of options; m returns a one-element array holding whatever
 * the inherited n() returns.
 */
package joptsimple;

import java.util.List;

class MissingRequiredOptionsException extends OptionException {
    private static final long serialVersionUID = -1L;

    public MissingRequiredOptionsException(List<? extends n_2<?>> options) {
        super(options);
    }

    @Override
    public Object[] m() {
        return new Object[] { n() };
    }
}
