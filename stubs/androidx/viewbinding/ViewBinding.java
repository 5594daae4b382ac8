/*
 * Stand-in for androidx.viewbinding.ViewBinding (served only by Google's Maven repository): a
 * generated view binding gives the root view of the layout it bound.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
