package joptsimple;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import localization.LocalizedMessages;

/** A problem with the options given; its message comes from joptsimple.ExceptionMessages. */
public abstract class OptionException extends RuntimeException {
    private static final long serialVersionUID = -1L;
    private final List<String> options = new ArrayList<>();

    protected OptionException(List<? extends n_2<?>> specs) {
        for (n_2<?> spec : specs) {
            options.add(String.valueOf(spec));
        }
    }

    /** Arguments of this exception's message pattern. */
    public abstract Object[] m();

    /** The options concerned, as one text: "[a, b]". */
    public String n() {
        return options.toString();
    }

    @Override
    public String getMessage() {
        return LocalizedMessages.format(Locale.getDefault(), "joptsimple.ExceptionMessages", getClass(), "message", m());
    }
}
