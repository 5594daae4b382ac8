package com.zalvitix.zalvitix.activity

import androidx.appcompat.app.AppCompatActivity
import com.zalvitix.zalvitix.model.InputElement

/** The module's screens. */
open class BaseActivity : AppCompatActivity()

/** Lets Submit be used only once the list holds an element. */
class ItemAdapterListener(private val activity: ZalvitixIssuanceActivity) : (List<InputElement>) -> Unit {
    override fun invoke(list: List<InputElement>) {
        activity.binding.submitButton.isEnabled = list.isNotEmpty()
    }
}
