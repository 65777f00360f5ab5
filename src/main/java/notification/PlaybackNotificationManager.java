package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.lorrenia.quasato.player.notification.PlayerNotifyTransferActivity;

import playlist.MediaSourceEntity;
import playlist.PlayingHelper;

/**
 * The player's ongoing notification: QuasaToPlayerService shows it in the foreground while it
 * plays and hides it when it goes. A tap opens the player and its Like button collects the song,
 * both through PlayerNotifyTransferActivity.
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
                .setContentIntent(transfer(service, 0, "com.melodi.android.melodi.action.activity"))
                .addAction(0, "Like", transfer(service, 1, "com.melodi.android.melodi.action.like"))
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    private static PendingIntent transfer(Context context, int requestCode, String action) {
        Intent intent = new Intent(context, PlayerNotifyTransferActivity.class).putExtra("player_action", action);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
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
