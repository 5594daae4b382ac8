/*
 * Captures an activity, info and value so that invoking it later suspends on submitClaim with all
 * three.
 */
package com.zalvitix.zalvitix

import com.zalvitix.zalvitix.activity.ClaimActivity
import com.zalvitix.zalvitix.model.ZalvitixInfo

class ClaimQrCoroutine(
    private val activity: ClaimActivity,
    private val info: ZalvitixInfo,
    private val value: String
) {

    suspend operator fun invoke() {
        submitClaim(activity, info, value)
    }
}
