/*
 * Runs the phone step of registration: on first entry it looks up the identity for the scanned
 * document and either forwards to the NFC scan screen or shows the phone form, and on re-entry it
 * rebuilds the saved register and shows the form directly. The numeric sessionState.step picks
 * which server process Send OTP creates, and processIdNeeded chooses between creating a process
 * and resending. A resend countdown is persisted so it survives recreation. An SMS consent
 * receiver fills the OTP field, and Continue verifies the OTP or, for an unchanged number, skips
 * to email registration.
 */
package vn.lansaria.tse.client.register.v2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.taldezo.icao.model.v2.request.IdentityDocument
import com.taldezo.icao.model.v2.request.ProcessType
import com.taldezo.icao.model.v2.response.VerifyOtpResult
import com.taldezo.icao.mrz.MrzObject
import com.taldezo.v2.verifier.CheckIdVerifier
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import app.ui.binding.ScrollFormBinding2
import app.storage.DocumentTypes
import app.storage.OtpDelayStore
import vn.lansaria.logger.TseLogger
import vn.lansaria.tse.client.AppResources
import vn.lansaria.tse.client.SmsConsentReceiver
import vn.lansaria.tse.client.register.PrepareScanNFCActivity
import vn.lansaria.tse.client.register.model.Register
import vn.lansaria.tse.utils.Utils
import java.util.Date

class RegisterViaPhoneV2Activity : BaseV2() {

    /**
     * Holds at most one timer: startCountdown cancels this one before replacing it, and onDestroy
     * cancels it.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * True from startCountdown until ResendCountdownTimer.onFinish; while true, the phone field
     * and Send OTP stay disabled and updateOtpField keeps the typed OTP.
     */
    private var timerRunning = false

    private val bindingHolder: ScrollFormBinding2 by lazy { inflateBinding(this) }
    private var smsReceiver: SmsConsentReceiver? = null
    private var smsIntentFilter: IntentFilter? = null
    private var smsRetrieverClient: SmsRetrieverClient? = null
    /**
     * Resend wait in milliseconds, used for both the persisted end time and the countdown length.
     */
    private var otpTimeoutMillis: Int = 60000
    /**
     * resendEnabled and maskedOtp are handed to Utils.extractOtp and Utils.formatOtpInput;
     * restoreResendTimer reloads them from stored preferences, and beginResendCountdown sets them
     * to false and "".
     */
    private var resendEnabled: Boolean = true
    private var maskedOtp = "-"
    /**
     * True means the next Send OTP must create a server process; cleared once a process is created
     * and set again whenever the phone text changes, so a new number never reuses the old process.
     */
    private var processIdNeeded: Boolean = true
    private var uiReady: Boolean = false
    /**
     * Request code under which the SMS consent intent's result returns to onActivityResult; code 1
     * is used for the next screens.
     */
    private val smsRequestCode = 200
    /**
     * True while the new-number option is active; the phone and OTP text watchers only change
     * button state in that mode.
     */
    private var phoneOptionSelected = true
    /**
     * Last OTP text, written back by updateOtpField so a running countdown keeps what the user
     * typed.
     */
    private var otpCode = ""
    /**
     * Last typed number that differs from the registered mobile; switchInputMode(true) restores it
     * when the user goes back to the new-number option.
     */
    private var pendingMobile = ""

    /**
     * Wires the two option captions and clicks captionTwo, so the form starts in current-number
     * mode: switchInputMode(false) shows the registered mobile.
     */
    private fun bindOptionButtons() {
        phoneOptionSelected = false
        this.getBinding().titleText.setOnClickListener { onPhoneOptionSelected(this, it) }
        this.getBinding().captionTwo.setOnClickListener { onEmailOptionSelected(this, it) }
        this.getBinding().captionTwo.performClick()
    }

    /**
     * Enables the Send OTP button (tertiaryButton) and swaps iconTwo between its enabled and
     * disabled images to match.
     */
    private fun updateActionIcon(enabled: Boolean) {
        this.getBinding().tertiaryButton.isEnabled = enabled
        if (enabled) {
            this.getBinding().iconTwo.setImageResource(AppResources.ColorIds.sendOtpEnabled)
        } else {
            this.getBinding().iconTwo.setImageResource(AppResources.ColorIds.sendOtpDisabled)
        }
    }

    /**
     * While the countdown runs the OTP text is restored and the field's enabled state follows the
     * argument; with no countdown the field is cleared and its enabled state is left unchanged.
     */
    private fun updateOtpField(editable: Boolean) {
        if (timerRunning) {
            this.getBinding().inputField.setText(otpCode)
            this.getBinding().inputField.isEnabled = editable
        } else {
            this.getBinding().inputField.setText("")
        }
    }

    /**
     * Sets timerRunning before updateOtpField because that method branches on it. Returns the new
     * timer without starting it, so each caller must call start().
     */
    private fun startCountdown(duration: Long): CountDownTimer {
        this.getBinding().completeInput.isEnabled = false
        timerRunning = true
        this.updateOtpField(true)
        updateActionIcon(false)
        this.getBinding().iconTwo.visibility = View.GONE
        // Cancelling first keeps an earlier timer from firing onFinish and re-enabling the form in
        // the middle of a new countdown.
        countdownTimer?.cancel()
        countdownTimer = ResendCountdownTimer(this, duration)
        return countdownTimer!!
    }

    /**
     * Ticks once per second and shows whole seconds left, e.g. 59500 ms left displays "59" by
     * integer division.
     */
    class ResendCountdownTimer(private val activity: RegisterViaPhoneV2Activity, duration: Long) : CountDownTimer(duration, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // The footer text's parent is cast to FrameLayout and shown on each tick; the cast
            // throws if the layout gives footerText another parent type.
            val frameLayout = activity.getBinding().footerText.parent as FrameLayout
            frameLayout.visibility = View.VISIBLE
            activity.getBinding().footerText.text = "${millisUntilFinished / 1000}"
        }

        /**
         * Undoes startCountdown: hides the counter, re-enables the phone field and Send OTP, and
         * deletes the stored OTP preferences so restoreResendTimer later returns 0.
         */
        override fun onFinish() {
            val frameLayout = activity.getBinding().footerText.parent as FrameLayout
            frameLayout.visibility = View.GONE
            activity.timerRunning = false
            activity.getBinding().completeInput.isEnabled = true
            activity.updateActionIcon(true)
            activity.getBinding().iconTwo.visibility = View.VISIBLE
            OtpDelayStore.deleteOtpPreferences(activity.getHostActivity(), activity.localClassName)
            activity.countdownTimer?.cancel()
        }
    }

    /**
     * Each call replaces the receiver of an earlier request and starts a consent request. The consent intent comes
     * back in onActivityResult under smsRequestCode.
     */
    private fun startSmsConsent() {
        // Unregistering the previous receiver keeps repeated Send OTP taps or consent retries from
        // leaving several receivers registered.
        smsReceiver?.let { unregisterReceiver(it) }
        smsReceiver = SmsConsentReceiver()
        smsReceiver?.listener = object : SmsConsentReceiver.SmsConsentListener {
            override fun onConsentIntent(intent: Intent) {
                startActivityForResult(intent, smsRequestCode)
            }

            override fun onConsentTimeout() {
            }
        }
        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Only broadcasters holding SmsRetriever.SEND_PERMISSION can deliver to this receiver.
        registerReceiver(smsReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        smsRetrieverClient = SmsRetriever.getClient(this)
        // A null sender lets the consent prompt match a message from any sender.
        smsRetrieverClient?.startSmsUserConsent(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger = TseLogger("<RegisterViaPhoneV2Activity>")
        initBase()
        // The MRZ object is read from DocumentTypes storage under "mrzObject"; the cast throws if
        // the stored value does not convert to an MrzObject.
        sessionState.mrzObject = DocumentTypes.toMrzObject(DocumentTypes.getString(getHostActivity(), "mrzObject", "")) as MrzObject
        // A step of -1 means nothing is known yet, so the identity is looked up from the document;
        // any other step reuses the register saved under "register" by goToPrepareScan.
        if (sessionState.step == -1) {
            sessionState.register = Register()
            loadRegisterInfo()
        } else {
            sessionState.register = Register.jSONObjectParser(DocumentTypes.getString(getHostActivity(), "register", ""))
            sessionState.subjectId = sessionState.register!!.subject_id
            showPhoneForm()
        }
        // The binding is lazy, so a getBinding call made before this line already inflates the
        // layout that gets set here.
        setContentView(getBinding().root)
        setUpViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is used for the next screens; when one of them returns RESULT_OK, this
        // screen closes too.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            finish()
        }
        if (requestCode == smsRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val smsMessage = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // The OTP is extracted from the full SMS text and written into the OTP field,
                // which runs its text watcher.
                getBinding().inputField.setText(Utils.extractOtp(smsMessage, resendEnabled, maskedOtp))
            } else {
                // A declined or empty consent result registers a new receiver and asks for consent
                // again.
                startSmsConsent()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        smsReceiver?.let { unregisterReceiver(it) }
        countdownTimer?.cancel()
    }

    fun releaseResources() {
        // Default no-op
    }

    /**
     * Posts to the UI thread because callers run inside sessionState.runWithContext, and the
     * countdown changes views.
     */
    fun scheduleResendCountdown() {
        getHostActivity().runOnUiThread { beginResendCountdown(this) }
    }

    /**
     * Chooses the server call from the step: 0 or 5 create a process after looking up the typed
     * number, 1 or 3 create an adjust process unless the number equals the registered one, and 2
     * or 4 create an amend process. Once a process exists and the number has not changed, the OTP
     * is only resent.
     */
    fun requestOtp() {
        if (processIdNeeded) {
            if (sessionState.step == 0 || sessionState.step == 5) {
                inflateBindingTask()
            }
            if (sessionState.step == 1 || sessionState.step == 3) {
                if (getPhoneNumber() != sessionState.register!!.mobile) {
                    startAdjustProcess(sessionState.register!!.jwt)
                } else {
                    showMessage(getStringByLang(AppResources.StringIds.samePhoneNumber))
                }
            }
            if (sessionState.step == 2 || sessionState.step == 4) {
                startAmendWithJwt(sessionState.register!!.jwt)
            }
        } else {
            sessionState.runWithContext(getHostActivity()) {
                resendOtpTask(this)
            }
        }
    }

    fun setProcessIdNeeded(needed: Boolean) {
        processIdNeeded = needed
    }

    fun inflateBindingTask() {
        sessionState.runWithContext(getHostActivity()) {
            checkIdentityAndCreateProcess(this)
        }
    }

    /**
     * Looks up the identity registered to the typed number. If that identity has a non-empty
     * personal_number that differs from the scanned document number, it shows a message and stops.
     * Otherwise it creates a subject and a new-identity process when no subject id was found, or
     * an authorize process for the found subject's own mobile. Success starts the countdown and
     * clears processIdNeeded; any exception is shown as a message.
     */
    private fun checkIdentityAndCreateProcess(origin: RegisterViaPhoneV2Activity) {
        try {
            // Cleared first, so a subject id from an earlier lookup can't send this number to the
            // authorize branch.
            origin.sessionState.subjectId = null
            origin.logger.info("<newPhone> : CheckIdVerifier.getIdentity")
            origin.sessionState.identity = CheckIdVerifier.getInstance(origin.applicationContext).getIdentityByMobile(origin.getPhoneNumber())
            if (origin.sessionState.identity != null) {
                if (origin.sessionState.identity!!.information != null) {
                    if (origin.sessionState.identity!!.information!!.subject_id != null) {
                        origin.sessionState.subjectId = origin.sessionState.identity!!.information!!.subject_id
                    }
                    if (origin.sessionState.identity!!.information!!.personal_number != null && origin.sessionState.identity!!.information!!.personal_number != "" && origin.sessionState.identity!!.information!!.personal_number != origin.sessionState.mrzObject!!.fullDocNo) {
                        origin.getHostActivity().runOnUiThread {
                            showNewPhoneTaken(origin)
                        }
                        return
                    }
                    if (origin.sessionState.identity!!.information!!.email != null && Utils.isValidEmail(origin.sessionState.identity!!.information!!.email)) {
                        origin.sessionState.email = origin.sessionState.identity!!.information!!.email
                        // A valid email on the number's identity moves the flow to step 5; a later
                        // Send OTP then takes the same create-process branch as step 0.
                        origin.sessionState.step = 5
                    }
                }
            }
            if (origin.sessionState.subjectId == null) {
                origin.logger.info("<newPhone> : CheckIdVerifier.createSubjectId")
                origin.sessionState.subjectId = CheckIdVerifier.getInstance(origin.applicationContext).createSubjectId(origin.sessionState.mrzObject!!.getDocumentType().name, null, origin.sessionState.mrzObject!!.fullDocNo).subjectId
                origin.logger.info("<newPhone> : CheckIdVerifier.createProcessIdForNewIdentity")
                origin.sessionState.processId = CheckIdVerifier.getInstance(origin.applicationContext).createProcessIdForNewIdentity(origin.sessionState.subjectId!!, ProcessType.MOBILE_AUTHENTICATION, origin.getPhoneNumber()).processId
            } else {
                origin.logger.info("<newPhone> : CheckIdVerifier.createProcessIdForAuthorize")
                origin.sessionState.processId = CheckIdVerifier.getInstance(origin.applicationContext).createProcessIdForAuthorize(origin.sessionState.identity!!.information!!.subject_id, ProcessType.MOBILE_AUTHENTICATION, origin.sessionState.identity!!.information!!.getMobile()).processId
            }
            origin.scheduleResendCountdown()
            origin.sessionState.register!!.subject_id = origin.sessionState.subjectId
            origin.setProcessIdNeeded(false)
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.getHostActivity().runOnUiThread {
                showNewPhoneError(origin, e)
            }
        }
    }

    private fun showNewPhoneError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }

    private fun showNewPhoneTaken(origin: RegisterViaPhoneV2Activity) {
        origin.showMessage(origin.getStringByLang(AppResources.StringIds.phoneLinkedToOtherDocument))
    }

    /**
     * Resends the OTP for the existing subject and process to the current number, then restarts
     * the countdown; failures only show the exception message.
     */
    private fun resendOtpTask(origin: RegisterViaPhoneV2Activity) {
        try {
            origin.logger.info("<resendotp> : CheckIdVerifier.resendOtp")
            CheckIdVerifier.getInstance(origin.applicationContext).resendOtp(origin.sessionState.subjectId, origin.getPhoneNumber(), origin.sessionState.processId)
            origin.scheduleResendCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.getHostActivity().runOnUiThread {
                this.showResendError(origin, e)
            }
        }
    }

    private fun showResendError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }

    /**
     * Enables Continue (secondaryButton) and sets its icon to match.
     */
    fun updateNextButton(enabled: Boolean) {
        this.getBinding().secondaryButton.isEnabled = enabled
        if (enabled) {
            this.getBinding().iconOne.setImageResource(AppResources.ColorIds.nextEnabled)
        } else {
            this.getBinding().iconOne.setImageResource(AppResources.ColorIds.nextDisabled)
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        // A countdown saved less than otpTimeoutMillis ago resumes with its remaining time instead
        // of a full one.
        if (restoreResendTimer() > 0) {
            startCountdown(restoreResendTimer()).start()
        }
        getBinding().noteThree.text = getStringByLang(AppResources.StringIds.screenTitle)
        getBinding().captionFour.text = getStringByLang(AppResources.StringIds.samePhoneNumber)
        getBinding().noteOne.text = getStringByLang(AppResources.StringIds.phoneNumberHint)
        getBinding().completeInput.hint = getStringByLang(AppResources.StringIds.phoneNumberHint)
        getBinding().inputField.hint = getStringByLang(AppResources.StringIds.otpHint)
        getBinding().noteTwo.text = getStringByLang(AppResources.StringIds.contactOptionLabel)
        getBinding().titleText.text = getStringByLang(AppResources.StringIds.newPhoneOption)
        getBinding().captionTwo.text = getStringByLang(AppResources.StringIds.currentPhoneOption)
        getBinding().tertiaryButton.text = getStringByLang(AppResources.StringIds.sendOtp)
        getBinding().secondaryButton.text = getStringByLang(AppResources.StringIds.continueLabel)
        // A stored title replaces the localized one set above; an empty one leaves it.
        val storedTitle = DocumentTypes.getString(getHostActivity(), "title", "")
        if (!storedTitle.isNullOrEmpty()) getBinding().noteThree.text = storedTitle

        // primaryButton acts as the back button.
        getBinding().primaryButton.setOnClickListener {
            navigateBack(getHostActivity())
        }

        getBinding().completeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit to the phone number forces a new process on the next Send OTP.
                if (!isProcessIdNeeded()) {
                    setProcessIdNeeded(true)
                }

                // Removing '+' with setText fires this watcher again; the second pass finds no '+'
                // and ends.
                if (getBinding().completeInput.text.toString().contains("+")) {
                    getBinding().completeInput.setText(getBinding().completeInput.text.toString().replace("+", ""))
                }
                // During a countdown Send OTP stays disabled whatever is typed; otherwise it
                // follows Utils.isValidPhone.
                if (phoneOptionSelected && !timerRunning) {
                    if (Utils.isValidPhone(getBinding().completeInput.text.toString())) {
                        updateActionIcon(true)
                    } else {
                        updateActionIcon(false)
                    }
                }
                if (getBinding().completeInput.text.toString() != sessionState.register!!.mobile) {
                    pendingMobile = getBinding().completeInput.text.toString()
                }
            }
        })

        getBinding().inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                otpCode = getBinding().inputField.text.toString()
                // Formatting runs only when one character was inserted, so deletions and pastes
                // are left as they are.
                if (count == 1) {
                    Utils.formatOtpInput(getBinding().inputField, s, start, before, count, resendEnabled, maskedOtp)
                }
                if (phoneOptionSelected) {
                    // In new-number mode, Continue is enabled once the OTP has 4 or more
                    // characters.
                    updateNextButton(getBinding().inputField.text.toString().length >= 4)
                }
            }
        })
        uiReady = true
        startIdentityLookup()
    }

    fun startIdentityLookup() {
    }

    /**
     * Returns the milliseconds left of a saved countdown, or 0. For example, an end time saved as
     * 1,060,000 and read at 1,020,000 gives 40,000, so a 40-second countdown resumes. Expired
     * entries are deleted and give 0.
     */
    fun restoreResendTimer(): Long {
        val otpConfig = Utils.getOtpPreferences(getHostActivity(), localClassName)
        if (otpConfig != null) {
            val period = Date(otpConfig.getPeriod())
            val now = Date()
            val diff = period.time - now.time
            if (diff > 0) {
                resendEnabled = otpConfig.hasSeparator()
                maskedOtp = otpConfig.getSeparatorChar()
                return diff
            } else {
                OtpDelayStore.deleteOtpPreferences(getHostActivity(), otpConfig.getName())
            }
        }
        return 0L
    }

    fun isProcessIdNeeded(): Boolean = processIdNeeded

    /**
     * Stores the countdown end time (now plus otpTimeoutMillis, e.g. 1,000,000 + 60,000 =
     * 1,060,000) before starting, so a recreated screen resumes the wait through
     * restoreResendTimer.
     */
    private fun beginResendCountdown(origin: RegisterViaPhoneV2Activity) {
        origin.resendEnabled = false
        origin.maskedOtp = ""
        Utils.saveOtpPreferences(origin.getHostActivity(), origin.localClassName, Date().time + origin.otpTimeoutMillis, origin.resendEnabled, origin.maskedOtp, "######", "")
        origin.startCountdown(origin.otpTimeoutMillis.toLong()).start()
    }

    override fun getHostActivity(): Activity = this

    fun startAdjustProcess(jwt: String?) {
        sessionState.runWithContext(this.getHostActivity()) {
            createAdjustProcess(this, jwt)
        }
    }

    /**
     * Creates an adjust process for the known subject with the typed number and the register's
     * jwt, starts the countdown, then clears processIdNeeded. A failure leaves processIdNeeded
     * unchanged, so the next Send OTP tries again.
     */
    private fun createAdjustProcess(origin: RegisterViaPhoneV2Activity, jwt: String?) {
        try {
            origin.logger.info("<authenMobile> : CheckIdVerifier.createProcessIdForAdjust")
            origin.sessionState.processId = CheckIdVerifier.getInstance(origin.applicationContext).createProcessIdForAdjust(origin.sessionState.subjectId!!, ProcessType.MOBILE_AUTHENTICATION, origin.getPhoneNumber(), jwt).processId
            origin.scheduleResendCountdown()
            origin.setProcessIdNeeded(false)
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.getHostActivity().runOnUiThread {
                showAdjustError(origin, e)
            }
        }
    }

    private fun showAdjustError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }

    fun getBinding(): ScrollFormBinding2 = bindingHolder

    /**
     * Wires Send OTP, Continue and the Enter key on the phone field. For steps 1 and 3 it copies
     * the known mobile (and for step 1 the email) into the register and shows the option bar. For
     * other steps it hides the bar and keeps Send OTP disabled until the phone watcher sees a
     * valid number.
     */
    private fun setupPhoneForm(origin: RegisterViaPhoneV2Activity) {
        origin.getBinding().bottomBar.visibility = View.VISIBLE
        origin.getBinding().tertiaryButton.setOnClickListener {
            onSendOtpClick(origin, it)
        }
        origin.getBinding().secondaryButton.setOnClickListener {
            onChangeNumberClick(origin, it)
        }
        origin.getBinding().completeInput.setOnKeyListener(EnterKeyListener(origin))
        if (origin.sessionState.step == 1 || origin.sessionState.step == 3) {
            origin.sessionState.register!!.mobile = origin.sessionState.mobile
            origin.sessionState.register!!.username = origin.sessionState.mobile

            origin.sessionState.register!!.contact_mobile_number = origin.sessionState.mobile
            origin.getBinding().completeInput.setText(origin.sessionState.mobile)
            if (origin.sessionState.step == 1) {
                origin.sessionState.register!!.email = origin.sessionState.email
                origin.sessionState.register!!.contact_email = origin.sessionState.email
            }
            origin.getBinding().actionBar.visibility = View.VISIBLE
            origin.bindOptionButtons()
        } else {
            origin.updateActionIcon(false)
            origin.getBinding().actionBar.visibility = View.GONE
        }
    }

    fun showPhoneForm() {
        runOnUiThread { setupPhoneForm(this) }
    }

    fun loadRegisterInfo() {
        sessionState.runWithContext(getHostActivity()) {
            lookupIdentityForDocument(this)
        }
    }

    /**
     * Maps the identity found for the scanned document to a step. No subject id gives step 0 and
     * the phone form. A subject with mobile and email gives 1, mobile only 3, email only 4,
     * neither 2; each of these goes to the NFC scan screen. On any exception the screen is
     * finished and the message shown.
     */
    private fun lookupIdentityForDocument(origin: RegisterViaPhoneV2Activity) {
        try {
            origin.sessionState.identity = CheckIdVerifier.getInstance(origin.applicationContext).getIdentity(IdentityDocument(origin.sessionState.mrzObject!!.getDocumentType(), origin.sessionState.mrzObject!!.fullDocNo), null, null)
            val hasSubjectId = origin.sessionState.identity!!.hasSubjectId()
            val hasMobile = origin.sessionState.identity!!.hasMobile()
            val hasEmail = origin.sessionState.identity!!.hasEmail()
            origin.sessionState.hasBothContacts = hasEmail && hasMobile
            if (hasSubjectId) {
                if (origin.sessionState.hasBothContacts as Boolean) {
                    origin.sessionState.step = 1
                    origin.sessionState.mobile = origin.sessionState.identity!!.information!!.getMobile()
                    origin.sessionState.email = origin.sessionState.identity!!.information!!.getEmail()
                    origin.goToPrepareScan()
                } else {
                    if (hasMobile || hasEmail) {
                        if (hasMobile) {
                            origin.sessionState.step = 3
                            origin.sessionState.mobile = origin.sessionState.identity!!.information!!.getMobile()
                            origin.goToPrepareScan()
                        } else if (hasEmail) {
                            origin.sessionState.step = 4
                            origin.sessionState.email = origin.sessionState.identity!!.information!!.getEmail()
                            origin.goToPrepareScan()
                        } else throw Exception(origin.getStringByLang(AppResources.StringIds.noContactInformation))
                    } else {
                        origin.sessionState.step = 2
                        origin.goToPrepareScan()
                    }
                }
            } else {
                origin.sessionState.step = 0
                showPhoneForm()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.finish()
            origin.getHostActivity().runOnUiThread {
                showIdentityError(origin, e)
            }
        }
    }

    private fun showIdentityError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }

    /**
     * Copies the identity's subject id into the register and saves the register under "register",
     * the key onCreate reads on re-entry.
     */
    fun goToPrepareScan() {
        sessionState.subjectId = sessionState.identity!!.information!!.subject_id
        sessionState.register!!.subject_id = sessionState.subjectId
        val intent = Intent(this.applicationContext, PrepareScanNFCActivity::class.java)
        DocumentTypes.put(this.getHostActivity(), "register", sessionState.register!!.toJSONObject())
        finish()
        startActivityForResult(intent, 1)
    }

    fun goToRegisterEmail() {
        val intent = Intent(this.getHostActivity(), RegisterViaEmailV2Activity::class.java)
        finish()
        startActivityForResult(intent, 1)
    }

    fun hideKeyboard(activity: Activity) {
        val mgr = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new View has no window token, and the hide request is made with
        // that token.
        mgr.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    companion object {

        inline fun inflateBinding(activity: RegisterViaPhoneV2Activity) = ScrollFormBinding2.inflate(activity.layoutInflater)
    }

    /**
     * The typed number after Utils.phoneFilter84; all server calls and comparisons with
     * register.mobile use this form, not the raw text.
     */
    fun getPhoneNumber(): String = Utils.phoneFilter84(this, getBinding().completeInput.text.toString())

    fun startAmendWithJwt(jwt: String?) {
        sessionState.runWithContext(this.getHostActivity()) {
            createAmendProcess(this, jwt)
        }
    }

    /**
     * Same as createAdjustProcess but creates an amend process; here processIdNeeded is cleared
     * before the countdown is scheduled.
     */
    private fun createAmendProcess(origin: RegisterViaPhoneV2Activity, jwt: String?) {
        try {
            origin.logger.info("<authenMobile> : CheckIdVerifier.createProcessIdForAmend")
            origin.sessionState.processId = CheckIdVerifier.getInstance(origin.applicationContext).createProcessIdForAmend(origin.sessionState.subjectId!!, ProcessType.MOBILE_AUTHENTICATION, origin.getPhoneNumber(), jwt).processId
            origin.setProcessIdNeeded(false)
            origin.scheduleResendCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.getHostActivity().runOnUiThread {
                showAmendError(origin, e)
            }
        }
    }

    private fun showAmendError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }

    fun startAuthorizeProcess() {
        sessionState.runWithContext(this.getHostActivity()) {
            createAuthorizeProcess(this)
        }
    }

    /**
     * Creates an authorize process for the identity's subject and stored mobile; unlike the other
     * create calls, it starts no countdown and leaves processIdNeeded set.
     */
    private fun createAuthorizeProcess(origin: RegisterViaPhoneV2Activity) {
        try {
            origin.logger.info("<authenMobile> : CheckIdVerifier.createProcessIdForAuthorize")
            origin.sessionState.processId = CheckIdVerifier.getInstance(origin.applicationContext).createProcessIdForAuthorize(origin.sessionState.identity!!.information!!.subject_id, ProcessType.MOBILE_AUTHENTICATION, origin.sessionState.identity!!.information!!.getMobile()).processId
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.getHostActivity().runOnUiThread {
                showAuthorizeError(origin, e)
            }
        }
    }

    private fun showAuthorizeError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }

    private fun onPhoneOptionSelected(origin: RegisterViaPhoneV2Activity, sourceView: View) {
        origin.phoneOptionSelected = true
        origin.switchInputMode(true)
    }

    /**
     * true switches to new-number mode: Continue off, phone and Send OTP editable unless a
     * countdown runs, and the last typed number restored. false shows the registered mobile with
     * Continue on and Send OTP off.
     */
    fun switchInputMode(showKeyboard: Boolean) {
        this.updateNextButton(!showKeyboard)
        this.updateActionIcon(showKeyboard && !timerRunning)
        this.updateOtpField(showKeyboard)
        this.getBinding().completeInput.isEnabled = showKeyboard && !timerRunning
        if (showKeyboard) {
            this.getBinding().captionOne.visibility = View.VISIBLE
            this.getBinding().captionThree.visibility = View.GONE
            this.getBinding().completeInput.setText(pendingMobile)
            this.getBinding().captionFour.visibility = View.GONE
        } else {
            this.getBinding().captionOne.visibility = View.GONE
            this.getBinding().captionThree.visibility = View.VISIBLE
            this.getBinding().completeInput.setText(sessionState.register!!.mobile)
            this.getBinding().captionFour.visibility = View.VISIBLE
        }
    }

    private fun onEmailOptionSelected(origin: RegisterViaPhoneV2Activity, sourceView: View) {
        origin.phoneOptionSelected = false
        origin.switchInputMode(false)
    }

    /**
     * Invalid numbers do nothing; a valid one requests an OTP and starts listening for the SMS.
     */
    private fun onSendOtpClick(origin: RegisterViaPhoneV2Activity, sourceView: View) {
        if (Utils.isValidPhone(origin.getBinding().completeInput.text.toString())) {
            origin.requestOtp()
            origin.startSmsConsent()
        }
    }

    /**
     * An unchanged number needs no OTP and goes straight to email registration; any other number
     * has its OTP verified first.
     */
    private fun onChangeNumberClick(origin: RegisterViaPhoneV2Activity, sourceView: View) {
        if (origin.getPhoneNumber() == origin.sessionState.register!!.mobile) {
            origin.goToRegisterEmail()
        } else {
            origin.sessionState.runWithContext(origin.getHostActivity()) {
                verifyOtpCode(this)
            }
        }
    }

    /**
     * A valid OTP stores the returned jwt and the number as mobile, username and contact, then
     * opens email registration. Status 4011 shows the retries left; any other invalid result shows
     * the server message.
     */
    private fun verifyOtpCode(origin: RegisterViaPhoneV2Activity) {
        try {
            origin.logger.info("<gotoVerifyMobile> : CheckIdVerifier.verifyOtp")
            val result = CheckIdVerifier.getInstance(origin.applicationContext).verifyOtp(origin.sessionState.subjectId, origin.sessionState.processId, origin.getBinding().inputField.text.toString())
            if (result.isValid) {
                origin.sessionState.register!!.jwt = result.jwt
                origin.sessionState.register!!.mobile = origin.getPhoneNumber()
                origin.sessionState.register!!.username = origin.getPhoneNumber()
                origin.sessionState.register!!.contact_mobile_number = origin.getPhoneNumber()
                origin.goToRegisterEmail()
            } else {
                if (result.getStatus()?.toInt() == 4011) {
                    origin.getHostActivity().runOnUiThread {
                        showRetriesLeft(origin, result)
                    }
                } else {
                    origin.getHostActivity().runOnUiThread {
                        showOtpError(origin, result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            origin.logger.error(e.message)
            origin.getHostActivity().runOnUiThread {
                showVerifyError(origin, e)
            }
        }
    }

    private fun showOtpError(origin: RegisterViaPhoneV2Activity, result: VerifyOtpResult) {
        origin.showMessage(result.getMessage())
    }

    private fun showRetriesLeft(origin: RegisterViaPhoneV2Activity, result: VerifyOtpResult) {
        val errorMessage = origin.getStringByLang(AppResources.StringIds.invalidOtp)
        val retriesMessage = origin.getStringByLang(AppResources.StringIds.retriesLeft)
        // The "[text]" placeholder in the retries string is replaced by the retries-left count,
        // e.g. 2.
        origin.showMessage("${errorMessage}\n${retriesMessage.replace("[text]", "${result.getRetries_left()}")}")
    }

    private fun showVerifyError(origin: RegisterViaPhoneV2Activity, e: Exception) {
        origin.showMessage(e.message)
    }
}
