/* Stand-in for Play services' SmsRetrieverClient (see SmsRetriever): registers a consent request. */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    /** Waits for the next SMS from sender (any sender when null), instead of the app's earlier wait. */
    public void startSmsUserConsent(String sender) {
        synchronized (SmsRetriever.class) {
            SmsRetriever.waiting.removeIf(w -> ((Context) w[0]).getPackageName().equals(context.getPackageName()));
            SmsRetriever.waiting.add(new Object[]{context, sender});
        }
    }
}
