package vn.lansaria.tse.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import vn.lansaria.tse.utils.Utils;

/**
 * Declared in the manifest for SmsRetriever.SMS_RETRIEVED_ACTION: when the broadcast carries the
 * SMS itself, hands its code to the one listener a screen set (setListener / register).
 */
public class SmsReceiver extends BroadcastReceiver {
    private static SmsListener listener;

    /** The screen's side; each screen overrides the name it uses. */
    public interface SmsListener {
        default void onSmsReceived(String code) {}
        default void onCodeReceived(String code) {}
        default void onSms(String code) {}
        default void onMessage(String code) {}
    }

    public static void setListener(SmsListener smsListener) {
        listener = smsListener;
    }

    public static void register(SmsListener smsListener) {
        setListener(smsListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        SmsListener l = listener;
        if (l == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS || message == null) return;
        String code = Utils.extractOtp(message, false, null);
        l.onSmsReceived(code);
        l.onCodeReceived(code);
        l.onSms(code);
        l.onMessage(code);
    }
}
