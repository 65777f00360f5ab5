/*
 * Plays a room stream through a LiveStreamPlayer and turns its events into playerListener calls.
 * initPlayer must run first: it casts the config to KtvStreamConfig, attaches the player to its
 * context and builds the event listener that startPlay installs. On completion or error, while not
 * stopped and retry is enabled, up to 99 replays are queued through scheduleRetry. stopPlay sets
 * stopped, releases the player and disposes pending retries, after which the instance no longer
 * plays or retries.
 */
package app.ktv.stream;

import androidx.annotation.Nullable;

import rx.RxSchedulers;
import app.ktv.media.BasePlayer;
import app.ktv.media.PlayerStats;
import app.ktv.media.StreamConfig;
import app.live.LiveStreamPlayer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import sdk.stari.player.StariPlayer;

import io.reactivex.Observable;

public class RoomStreamPlayer extends BasePlayer {
  private long playedTime = 0l;
  private StariPlayer.EventListener stateListener;
  private LiveStreamPlayer statsCollector;
  private KtvStreamConfig config;
  /**
   * Created lazily by addDisposable; holds the pending retry subscriptions.
   */
  private CompositeDisposable retryDisposable;
  /**
   * Shared by completion and error and never reset, so at most 99 retries happen in the player's
   * life.
   */
  private int retryCount = 0;
  private final int maxRetries = 99;
  private boolean stopped = false;
  /**
   * Cleared by disableRetry; startPlay then passes true to setAutoReconnect.
   */
  private boolean retryEnabled = true;

  public RoomStreamPlayer() {
    statsCollector = new LiveStreamPlayer();
  }

  private void disposeRetry() {
    // Skips when no retry was ever scheduled or the container is already disposed.
    if (retryDisposable != null && !retryDisposable.isDisposed()) {
      retryDisposable.dispose();
    }
  }

  private void initListener() {
    stateListener =
        new StariPlayer.EventListener() {
          @Override
          public void onRenderingStart(boolean isSuccess) {
            logEvent("onRenderingStart");
            // The play timer ends at the first rendered frame; onFirstFrame is what lets
            // KtvMediaPlayer enable the audio push.
            stopPlayTimer();

            if (playerListener != null) {
              playerListener.onFirstFrame(new PlayerStats(getPlayerName()));
            }
          }

          @Override
          public void onMessage(String msg) {}

          @Override
          public void onCompletion() {
            logEvent("onIjkplayerCompleted");
            // Completion is handled like an error: both queue a replay under the same guard and
            // share the retry count.
            if (!stopped && retryEnabled && retryCount < maxRetries) {
              retryCount++;
              scheduleRetry();
            }
          }

          @Override
          public void onBufferingStart() {
            logEvent("onBufferingStart");
            if (playerListener != null) {
              playerListener.onBufferingStart();
            }
          }

          @Override
          public void onBufferingEnd() {
            logEvent("onBufferingEnd");
            if (playerListener != null) {
              playerListener.onBufferingEnd();
            }
          }

          @Override
          public void onBufferingUpdate(int progress) {
            logEvent("onBufferingUpdate");
          }

          @Override
          public void onError(int errcode, int errcode2) {
            logEvent("onError : i1:" + errcode + ", i2:" + errcode2);
            if (!stopped && retryEnabled && retryCount < maxRetries) {
              retryCount++;
              scheduleRetry();
            }
          }

          @Override
          public void onStateChanged(int errcode, int errcode2, boolean flag) {}

          @Override
          public void onVideoSizeChanged(int vw, int vh, int sar_num, int sar_den) {}

          @Override
          public void onDataReceived(int type, long currentTime, byte[] buf) {}

          @Override
          public void onSideData(int type, long currentTime, byte[] buf) {}

          @Override
          public void onQualityAvailable(int[] qualities) {}

          @Override
          public void onQualityChanged(int quality) {}
        };
  }

  private void scheduleRetry() {
    addDisposable(
        Observable.W0(1000L, TimeUnit.MILLISECONDS)
            .p(RxSchedulers.applySchedulers())
            .G0(
                new Consumer<Long>() {
                  @Override
                  public void accept(Long integer) throws Exception {
                    // stopped is checked again when the retry runs, since stopPlay may have
                    // happened in between and nulled statsCollector. The play timer restarts to
                    // time the replay.
                    if (!stopped && statsCollector != null) {
                      stopPlayTimer();
                      startPlayTimer();
                      statsCollector.replay();
                    }
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {}
                }));
  }

  protected void addDisposable(Disposable s) {
    // Built on first use; disposeRetry handles the case where it never was.
    if (retryDisposable == null) {
      retryDisposable = new CompositeDisposable();
    }
    retryDisposable.a(s);
  }

  public void disableRetry() {
    retryEnabled = false;
  }

  @Override
  public void initPlayer(StreamConfig conf, String host, long currentTime) {
    // conf must be a KtvStreamConfig or this cast throws.
    config = (KtvStreamConfig) conf;
    statsCollector.attach(config.context, host);
    // The listener is built here, so startPlay before initPlayer would install a null listener.
    initListener();
  }

  @Override
  public String getPlayerName() {
    return "kaxroom";
  }

  @Override
  public void startPlay(boolean needReplay, boolean callbackBufferStart, Object... params) {
    super.startPlay(needReplay, callbackBufferStart, params);
    // Nothing happens without a first param, and it must be the URL string.
    if (params != null && params.length > 0) {
      startPlayTimer();
      String url = (String) params[0];

      statsCollector.setEventListener(stateListener);
      statsCollector.setTimeListener(
          new StariPlayer.TimeListener() {
            @Override
            public void onTimeUpdate(long timepos) {
              playedTime = timepos;
            }
          });
      statsCollector.setDataSource(url);
      // Auto reconnect is on exactly when the retry in this class is off.
      statsCollector.setAutoReconnect(!retryEnabled);
      statsCollector.play();

      if (playerListener != null) {
        // The needReplay flag is passed as the started result.
        playerListener.onPlayStarted(needReplay);
      }
    }
  }

  @Override
  public void stopPlay() {
    // Set first so queued retries and error callbacks stop acting; it is never cleared.
    stopped = true;
    stopPlayTimer();
    if (playerListener != null) {
      playerListener.onPlayStopped(new PlayerStats(getPlayerName()));
    }
    if (statsCollector != null) {
      statsCollector.release();
      // Nulled so getPlayPosition returns 0 and getQualities returns null afterwards.
      statsCollector = null;
    }
    disposeRetry();
  }

  @Override
  public long getPlayedTime() {
    return playedTime;
  }

  @Override
  public long getPlayPosition() {
    return statsCollector == null ? 0l : statsCollector.getPosition();
  }

  @Override
  @Nullable
  public int[] getQualities() {
    if (statsCollector != null) {
      return statsCollector.getQualityList();
    }
    return null;
  }

  private void logEvent(String desc) {}
}
