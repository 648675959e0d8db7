/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification part has its title and
 * body forwarded as the Titulo and Mensagem extras to the Notificacao service, which posts the
 * system notification. A new token is saved in private preferences under the key fb, where
 * MainActivity polls for it. Send failures are recorded in Crashlytics.
 */
package br.com.jalnodex.service;

import android.content.Intent;
import android.webkit.WebView;

import br.com.jalnodex.R;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseServiceNotificacao extends FirebaseMessagingService {
    private static final String PREFS_NAME = "valores";
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getData();
        // A data-only message has no notification part, so nothing is shown.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Intent intent = new Intent(this, Notificacao.class);
        intent.putExtra("Titulo", remoteMessage.getNotification().getTitle());
        intent.putExtra("Mensagem", remoteMessage.getNotification().getBody());
        // The extras reach Notificacao's onHandleIntent, which reads them back under these same
        // names.
        startService(intent);
    }

    @Override
    public void onNewToken(String token) {
        // The preferences file and key must match the ones LoadPageAfetToken reads, or the page
        // loads without the token.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
        System.out.println("==================");
    }

    @Override
    public void onSendError(String messageId, Exception ex) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(ex);
        // Uploads the recorded report now instead of waiting for a later upload.
        crashlytics.sendUnsentReports();
    }
}
