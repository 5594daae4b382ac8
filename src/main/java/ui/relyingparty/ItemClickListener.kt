/*
 * Callback with one method, usable as a lambda, that receives the clicked RelyingParty.
 */
package ui.relyingparty

import com.zalvitix.zalvitix.model.RelyingParty

fun interface ItemClickListener {
    fun onItemClick(relyingParty: RelyingParty)
}
