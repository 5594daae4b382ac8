package vn.lansaria.tse.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands the code of an incoming SMS (its first run of 4 to 9 digits) to the screen that waits for
 * one. Screens implement the listener under one of its names; each is called.
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface SmsListener {
        default void onSmsReceived(String code) {
        }

        default void onCodeReceived(String code) {
        }

        default void onSms(String code) {
        }

        default void onMessage(String code) {
        }
    }

    public static SmsListener listener;

    public static void setListener(SmsListener smsListener) {
        listener = smsListener;
    }

    public static void register(SmsListener smsListener) {
        setListener(smsListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsListener current = listener;
        if (current == null) {
            return;
        }
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher code = Pattern.compile("\\d{4,9}").matcher(message.getMessageBody());
            if (code.find()) {
                current.onSmsReceived(code.group());
                current.onCodeReceived(code.group());
                current.onSms(code.group());
                current.onMessage(code.group());
                return;
            }
        }
    }
}
