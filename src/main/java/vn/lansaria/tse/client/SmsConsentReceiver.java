package vn.lansaria.tse.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS User Consent broadcast (SmsRetriever.SMS_RETRIEVED_ACTION) that follows
 * startSmsUserConsent: on success hands the consent intent to the screen's listener, which starts
 * it for a result; on timeout tells the listener. Screens register it themselves.
 */
public class SmsConsentReceiver extends BroadcastReceiver {
    public SmsConsentListener listener;
    public ConsentListener consentListener;

    /** The screen's side; each screen overrides the names it uses. */
    public interface SmsConsentListener {
        default void onConsentIntent(Intent intent) {}
        default void onIntentReady(Intent intent) {}
        default void onTimeout() {}
        default void onConsentTimeout() {}
        default void onFailure() {}
    }

    public interface ConsentListener extends SmsConsentListener {}

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        Intent consent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
        for (SmsConsentListener l : new SmsConsentListener[]{listener, consentListener}) {
            if (l == null || status == null) continue;
            if (status.getStatusCode() == CommonStatusCodes.SUCCESS && consent != null) {
                l.onConsentIntent(consent);
                l.onIntentReady(consent);
            } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
                l.onTimeout();
                l.onConsentTimeout();
                l.onFailure();
            }
        }
    }
}
