package h;

/** androidx.annotation.NonNull under its shrunk name. */
public @interface n0_2 {
}
