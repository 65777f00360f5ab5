package com.lorrenia.quasato.publish.upload;

/** The screen that the app component fills (see AppComponent.injectBackgroundService). */
public class BackgroundService extends android.app.Service {
  app.api.ApiClient apiClient;
  com.lorrenia.quasato.common.CommonConfig commonConfig;

  @Override
  public void onCreate() {
    super.onCreate();
    app.core.MelodiApplication.getApplicationComponent().injectBackgroundService(this);
  }

  /** Publishes the draft again: the service is started with the recording's id. */
  public static void retryPublish(android.content.Context context, long recordingDbId) {
    context.startService(new android.content.Intent(context, BackgroundService.class)
        .setAction(ACTION_RETRY).putExtra(EXTRA_RECORDING_DB_ID, recordingDbId));
  }

  static final String ACTION_RETRY = "retry";
  static final String EXTRA_RECORDING_DB_ID = "recording_db_id";

  /** A retry puts the recording's publish task back to publishing. */
  @Override
  public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    if (intent != null && ACTION_RETRY.equals(intent.getAction())) {
      publishtask.PublishTaskManager.getInstance().updateState(
          intent.getLongExtra(EXTRA_RECORDING_DB_ID, -1L), publish.PublishState.STATE_PUBLISHING);
    }
    return START_NOT_STICKY;
  }

  @Override
  public android.os.IBinder onBind(android.content.Intent intent) {
    return null;
  }
}
