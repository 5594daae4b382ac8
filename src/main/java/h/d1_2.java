package h;

/** androidx.annotation.StringRes under its shrunk name. */
public @interface d1_2 {
}
