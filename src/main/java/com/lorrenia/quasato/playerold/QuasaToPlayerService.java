/*
 * Player service that moves itself into the foreground through PlayerNotificationManager when
 * started, and leaves the foreground when destroyed. Clients in the same process bind to it and
 * receive the service instance through LocalBinder. Task removal and the foreground-service
 * timeout are also handled here: the first is handed to PlayerManager while playing, and the
 * second stops the service.
 */
package com.lorrenia.quasato.playerold;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.playerold.notification.PlayerNotificationManager;

public class QuasaToPlayerService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips the foreground call. A missing start_foreground extra defaults to
        // true, so only an explicit false skips it.
        if (intent != null && intent.getBooleanExtra("start_foreground", true)) {
            PlayerNotificationManager.getInstance().startForeground(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        PlayerNotificationManager.getInstance().stopForeground();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned per bind; it just exposes the outer instance, so it works only
        // for in-process clients.
        return new LocalBinder();
    }


    public class LocalBinder extends Binder {
        public QuasaToPlayerService getService() {
            return QuasaToPlayerService.this;
        }
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        // When the system's foreground-service time limit expires, the service stops itself.
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().handleTaskRemoved();
        } else {
            // Leaving the foreground on task removal is only done on API 25 and above; otherwise
            // the notification state is left alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                PlayerNotificationManager.getInstance().stopForeground();
            }
        }
    }
}
