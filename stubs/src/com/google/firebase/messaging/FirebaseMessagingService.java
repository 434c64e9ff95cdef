/*
 * Stand-in of Firebase Messaging (com.google.firebase.messaging) for this project: the base of
 * the app's messaging services. Nothing delivers messages here; a run delivers one by calling
 * onMessageReceived (or onNewToken) on the service it created.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message delivered to the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the messaging token of this app changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
