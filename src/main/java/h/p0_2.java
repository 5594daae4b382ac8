package h;

/** androidx.annotation.Nullable under its shrunk name. */
public @interface p0_2 {
}
