package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import playlist.MediaSourceEntity;
import playlist.PlayingHelper;

/**
 * The player's ongoing notification: QuasaToPlayerService shows it in the foreground while it
 * plays and hides it when it goes.
 */
public final class PlaybackNotificationManager {

    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 0x504c;

    private static final PlaybackNotificationManager INSTANCE = new PlaybackNotificationManager();

    private Service service;

    private PlaybackNotificationManager() {
    }

    public static PlaybackNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the service in the foreground with a notification of the current media.
     */
    public void show(Service service) {
        this.service = service;
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        MediaSourceEntity media = PlayingHelper.INSTANCE.getCurrentMedia();
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(media != null ? media.getTitle() : null)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Takes the service out of the foreground and removes the notification.
     */
    public void hide() {
        if (service != null) {
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
            service = null;
        }
    }
}
