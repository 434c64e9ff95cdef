/*
 * Routes FCM traffic to Zoho live chat. Each new token is registered through
 * ZohoLiveChat.Notification.enablePush. Each message's data map goes to
 * ZohoLiveChat.Notification.handle along with the app's notification icon.
 */
package net.brasalia.emidapos.services.pushNotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zoho.livechat.android.ZohoLiveChat;

import net.brasalia.emidapos.R;

public class ChatMessaginService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        ZohoLiveChat.Notification.enablePush(s,false);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        ZohoLiveChat.Notification.handle(this,remoteMessage.getData(), R.drawable.ic_notify);

    }
}
