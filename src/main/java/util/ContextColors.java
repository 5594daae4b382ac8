package util;

import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under its shrunk name. */
public class ContextColors extends ContextCompat {
}
