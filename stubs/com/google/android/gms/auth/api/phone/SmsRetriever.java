/*
 * Stand-in for Play services' SMS User Consent API (Google's Maven repository only; Robolectric has
 * no Play services and no SMS). startSmsUserConsent (SmsRetrieverClient) waits for one SMS, as Play
 * services does; deliver() is the phone receiving an SMS: each waiting request whose sender fits
 * ends with the SMS_RETRIEVED broadcast to the app, carrying a consent intent. The consent screen
 * is the person's part: a test "allows" by handing that intent back as the result data of the
 * started consent activity (it holds EXTRA_SMS_MESSAGE), or declines with RESULT_CANCELED.
 * Receivers registered with SEND_PERMISSION hear the broadcast only when the sender holds that
 * permission, as Play services does on a phone: under Robolectric a test grants it to the app.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";
    static final String ACTION_CONSENT = "com.google.android.gms.auth.api.phone.USER_CONSENT";

    /** Waiting consent requests: {application context, sender or null}. */
    static final List<Object[]> waiting = new ArrayList<>();

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context.getApplicationContext());
    }

    /** The phone receives an SMS; answers how many waiting requests it ended. */
    public static synchronized int deliver(String from, String text) {
        int n = 0;
        for (Object[] request : new ArrayList<>(waiting)) {
            if (request[1] != null && !request[1].equals(from)) continue;
            waiting.remove(request);
            Context context = (Context) request[0];
            Intent consent = new Intent(ACTION_CONSENT).putExtra(EXTRA_SMS_MESSAGE, text);
            context.sendBroadcast(new Intent(SMS_RETRIEVED_ACTION).setPackage(context.getPackageName())
                    .putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                    .putExtra(EXTRA_CONSENT_INTENT, consent));
            n++;
        }
        return n;
    }
}
