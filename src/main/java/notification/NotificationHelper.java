/*
 * Posts download notifications on one low-importance channel. The constructor creates the channel
 * on Android O and later. getNotification returns a preset builder for the caller to finish, and
 * notify and cancel post or remove the notification by an id the caller keeps.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 下载通知
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification.Builder getNotification(String title, String content) {
        // Builders before O take no channel, so the two-argument constructor is used only from O
        // on.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        return builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true);
    }

    public void notify(int id, Notification.Builder builder) {
        manager.notify(id, builder.build());
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
