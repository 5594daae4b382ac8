package com.zalvitix.zalvitix.activity

import androidx.appcompat.app.AppCompatActivity

/** The module's screens. */
open class BaseActivity : AppCompatActivity()

/** Lets Submit be used only once the list holds an element. */
class ItemAdapterListener(private val activity: ZalvitixIssuanceActivity) : (List<com.zalvitix.zalvitix.model.InputElement>) -> Unit {
    override fun invoke(list: List<com.zalvitix.zalvitix.model.InputElement>) {
        activity.binding.submitButton.isEnabled = list.isNotEmpty()
    }
}
