/*
 * Subclasses pass their binding's inflate function; onCreateView calls it with attachToParent
 * false and returns the root.
 */
package vn.lansaria.tse.client.zalvitix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A fragment showing one view binding, kept from onCreateView to onDestroyView. */
open class BaseBindingFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {
    private var _binding: VB? = null
    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, so read it only
     * while the view exists.
     */
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { _binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held while the
        // fragment itself lives on.
        _binding = null
    }
}
