/*
 * Wraps the claim call with progress and toast feedback; it touches views, so it has to run on the
 * main thread.
 */
package com.zalvitix.zalvitix

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.zalvitix.zalvitix.activity.ClaimActivity
import com.zalvitix.zalvitix.model.ZalvitixInfo
import inputform.ResourceIds

/** Runs [claimQr] for the claim screen: progress while it runs, then its message; success closes it. */
suspend fun submitClaim(activity: ClaimActivity, info: ZalvitixInfo, tan: String) {
    val progress = activity.findViewById<View>(ResourceIds.ViewIds.progressLayout)
    progress.visibility = View.VISIBLE
    // Any exception counts as a failure and its message is shown; the screen then stays open for
    // another try.
    val error = runCatching { claimQr(activity, info, tan) }.exceptionOrNull()
    progress.visibility = View.GONE
    if (error == null) {
        Toast.makeText(activity, ResourceIds.string.CLAIMED, Toast.LENGTH_SHORT).show()
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    } else {
        Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
    }
}
