/* Stand-in for Play services' SmsRetrieverClient (see SmsRetriever): registers a consent request. */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    /** Waits for the next SMS from sender (any sender when null). */
    public void startSmsUserConsent(String sender) {
        synchronized (SmsRetriever.class) {
            SmsRetriever.waiting.add(new Object[]{context, sender});
        }
    }
}
