// Stand-in for androidx.core's NotificationCompat (served only from Google's own repository): its
// Builder hands each call on to android.app.Notification.Builder, under the names the app calls.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    private NotificationCompat() {
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** The small icon. */
        public Builder u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** The title. */
        public Builder k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** The text. */
        public Builder j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto-cancel. */
        public Builder f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** The content intent. */
        public Builder i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** The visibility. */
        public Builder z(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /** The priority. */
        public Builder s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }
}
