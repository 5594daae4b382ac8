package v6;

/** androidx.viewbinding.ViewBinding under its shrunk name. */
public interface b_2 extends androidx.viewbinding.ViewBinding {
}
