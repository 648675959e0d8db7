/*
 * Drives the messaging service FirebaseServiceNotificacao under Robolectric with the intents the
 * messaging server would send, and checks the outcomes. A message with a title and body starts the
 * Notificacao service, which posts notification 0 on the Default channel. A new token lands in
 * shared preferences, and a send error is logged under the FirebaseCrashlytics tag.
 */
package br.com.jalnodex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import br.com.jalnodex.R;
import br.com.jalnodex.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers an intent to the messaging service, as the messaging server does. */
    private static void deliver(Intent intent) {
        // startCommand(0, 1) hands the intent to the service with no flags and start id 1, as the
        // system would.
        Robolectric.buildService(FirebaseServiceNotificacao.class, intent).create().startCommand(0, 1);
    }

    /** Delivers a message, then runs the Notificacao that it starts, and gives notification 0. */
    private Notification push(String title, String body) throws InterruptedException {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("body", body));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Notificacao.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(Notificacao.class, started).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, since the notification may not be posted at once, until
        // notification 0 shows this push's title. A later push reuses id 0, so the earlier title
        // alone must not end the wait.
        while ((notifications.getNotification(0) == null || !title.equals(notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE)))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // One notification in all, so each push updates the same id 0 rather than adding one.
        assertEquals(1, notifications.size());
        assertEquals("Default", notifications.getNotificationChannels().get(0).getId());
        return notifications.getNotification(0);
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensTheApp() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("oferta", "1"));
        // A message without a title and body starts no Notificacao.
        assertNull(shadowOf(app).getNextStartedService());
        Notification first = push("Oferta", "Cartas novas");
        assertEquals("Cartas novas", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, first.getSmallIcon().getResId());
        assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Segunda", push("Leilao", "Segunda").extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenIsStoredForTheNextStart() {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tk1"));
        // The token is kept under key fb in the preferences file named "_".
        assertEquals("tk1", app.getSharedPreferences("_", 0).getString("fb", null));
    }

    @Test
    public void aSendErrorIsReported() {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message_id", "m1").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg.contains("SERVICE_NOT_AVAILABLE"));
    }
}
