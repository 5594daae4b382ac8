/*
 * Stand-in for Firebase Cloud Messaging's service (the real one needs a Firebase project and
 * Google's servers): a plain Service; a push is delivered by calling onMessageReceived on it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
