// Stand-in for Firebase Messaging's service (Google's service: not rebuilt). An intent delivered
// with action com.google.firebase.MESSAGING_EVENT becomes onMessageReceived with a RemoteMessage of
// its extras, or onSendError when it carries an "error" (with "message_id"); one with action
// com.google.firebase.messaging.NEW_TOKEN becomes onNewToken with its "token".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            if (error != null) {
                onSendError(intent.getStringExtra("message_id"), new Exception(error));
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String messageId, Exception exception) {
    }
}
