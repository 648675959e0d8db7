/*
 * IntentService that turns each intent's Titulo and Mensagem extras into a high-priority
 * notification; tapping the notification opens MainActivity. onHandleIntent runs on the service's
 * worker thread and passes the extras to emitPushNotificacao. That method builds the content
 * intent, makes sure the Default channel exists and posts the notification.
 */
package br.com.jalnodex.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import br.com.jalnodex.R;
import br.com.jalnodex.view.MainActivity;

public class Notificacao extends IntentService {
    public Notificacao() {
        super("Notificacao");
    }

    private void emitPushNotificacao(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP clears any activities above an existing MainActivity instead of stacking a new
        // one on top. FLAG_IMMUTABLE keeps the PendingIntent from being altered by whoever fires
        // it.
        NotificationCompat.Builder notificationObj = getNotificationObj("Default", bundle, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // Creating a channel whose id already exists does not add a second one, so this runs on
        // every message.
        notificationManager.createNotificationChannel(new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_HIGH));
        // With the fixed id 0, each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationObj.build());
    }

    private NotificationCompat.Builder getNotificationObj(String channelID, Bundle bundle, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(this, channelID).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(bundle.getString("Titulo")).setContentText(bundle.getString("Mensagem")).setAutoCancel(true).setContentIntent(pendingIntent).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        emitPushNotificacao(intent.getExtras());
    }
}
