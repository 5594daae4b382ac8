package h;

/** androidx.annotation.ColorRes under its shrunk name. */
public @interface n_2 {
}
