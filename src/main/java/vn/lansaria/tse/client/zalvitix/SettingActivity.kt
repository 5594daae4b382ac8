/*
 * Shows the settings screen. onCreate inflates the layout, fills the fixed labels with localized
 * strings and wires the back icon and the delete-history footer. onResume then calls checkSetting,
 * which loads the vibrate and flash switches from the shared preference store and makes each
 * toggle write back at once. It then fetches relying-party info on the IO dispatcher and shows it
 * in the header. The delete dialog clears history in a coroutine bound to this activity's
 * lifecycle.
 */
package vn.lansaria.tse.client.zalvitix

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.SettingsBinding
import com.zalvitix.zalvitix.Zalvitix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.lansaria.tse.client.AppResources
import vn.lansaria.tse.client.dialog.NotificationDialog
import vn.lansaria.tse.client.zalvitix.ZalvitixApplication.ZalvitixHelper
import vn.lansaria.tse.database.SettingData
import vn.lansaria.tse.utils.Utils

class SettingActivity : BaseZalvitix() {

    lateinit var binding: SettingsBinding

    @SuppressLint("SetTextI18n")
    fun checkSetting(): Job = lifecycleScope.launch {
        // prefsZalvitix is lateinit, so ZalvitixHelper.init must have run first or this throws.
        val prefs = ZalvitixHelper.prefsZalvitix
        binding.secondarySwitch.isChecked = prefs.isVibrate()
        binding.primarySwitch.isChecked = prefs.isFlash()
        // Listeners are attached only after isChecked is set from the stored values, so loading
        // the saved state does not write it back.
        binding.secondarySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            ZalvitixHelper.prefsZalvitix.setVibrate(isChecked)
        }
        binding.primarySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            ZalvitixHelper.prefsZalvitix.setFlash(isChecked)
        }
        // The lookup runs on the IO dispatcher, and withContext resumes in lifecycleScope, so the
        // view updates below run back on the main thread.
        val info = withContext(Dispatchers.IO) {
            Zalvitix.getRelyingPartyInfo(applicationContext)
        }
        binding.apply {
            optionLabel.text = info.issuedAt.toString()
            val sib: String = info.format() ?: "N/A"
            // Replaces the bare label set in onCreate with the label plus the value, for example
            // "label: N/A" when format() returns null.
            settingsTitle.text = getLocalizedString(AppResources.StringIds.relyingPartyLabel) + ": " + sib
            settingsHeader.setOnClickListener {
                startActivity(Intent(this@SettingActivity, RelyingPartyActivity::class.java))
            }
        }
    }

    fun showDeleteHistoryDialog(activity: Activity) {
        NotificationDialog.create(activity, SettingData.getLanguage(this))
            .setNegativeListener { dialog, _ ->
                lifecycleScope.launch {
                    Zalvitix.deleteAllHistory(applicationContext)
                    Utils.showMessage(activity, getLocalizedString(AppResources.StringIds.deleteHistoryDone))
                }
                dialog?.cancel()
            }
            .setNeutralListener { dialog, _ ->
                dialog?.cancel()
            }
            .setTitle(getLocalizedString(AppResources.StringIds.deleteHistoryTitle))
            .doTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.optionValue.text = getLocalizedString(AppResources.StringIds.settingsSubtitle)
        binding.optionSummary.text = getLocalizedString(AppResources.StringIds.settingsValue)
        binding.optionHint.text = getLocalizedString(AppResources.StringIds.settingsDetail)
        binding.optionNote.text = getLocalizedString(AppResources.StringIds.settingsLabel)
        binding.footerText.text = getLocalizedString(AppResources.StringIds.settingsHint)
        // This bare label shows until checkSetting adds the relying-party value.
        binding.settingsTitle.text = getLocalizedString(AppResources.StringIds.relyingPartyLabel)
        binding.settingsIcon.setOnClickListener {
            finish()
        }
        binding.settingsFooter.setOnClickListener {
            showDeleteHistoryDialog(getActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the switches and info reload after returning from
        // RelyingPartyActivity.
        checkSetting()
    }

}
