/*
 * Couples a RoomStreamPlayer that plays the room stream with a RoomAudioStream that pushes audio,
 * and listens to both so their events reach eventListener. The expected order is prepare, then
 * start, then stop; start and getCurrentPosition dereference the objects prepare builds. The first
 * rendered frame sets renderStarted and enables pushing, and renderStarted decides whether the
 * closed event is forwarded from onStreamClosed or from stop.
 */
package app.ktv.stream;

import app.ktv.media.BaseKtvPlayer;
import app.ktv.media.MediaEventListener;
import app.ktv.media.PlayerStats;
import app.ktv.media.StreamConfig;

public class KtvMediaPlayer extends BaseKtvPlayer implements MediaEventListener {

  @Override
  public void onStreamConnected() {
    if (eventListener != null) {
      eventListener.onStreamConnected();
    }
  }

  @Override
  public void onStreamEvent(int con, int what, PlayerStats errorReportInfo) {
    if (eventListener != null) {
      eventListener.onStreamEvent(con, what, errorReportInfo);
    }
  }

  @Override
  public void onPlayStopped(PlayerStats mediaPlayerStats) {
    if (eventListener != null) {
      eventListener.onPlayStopped(mediaPlayerStats);
    }
  }

  @Override
  public void onStreamError(String errorCode) {
    if (eventListener != null) {
      eventListener.onStreamError(errorCode);
    }
  }

  @Override
  public void onStreamClosed() {
    // A closed event before any frame rendered is dropped here; stop reports it instead.
    if (renderStarted) {
      if (eventListener != null) {
        eventListener.onStreamClosed();
      }
    }
  }

  @Override
  public void onStreamStopped() {
    if (eventListener != null) {
      eventListener.onStreamStopped();
    }
  }

  /**
   * Played time comes from the time listener that RoomStreamPlayer registers in startPlay.
   */
  public long getCurrentPosition() {
    return player.getPlayedTime();
  }

  @Override
  public void prepare(StreamConfig conf, String host, long currentTime, long serverTime) {
    // New instances are built on every prepare, because a stopped RoomStreamPlayer keeps its
    // stopped flag and never plays or retries again.
    player = new RoomStreamPlayer();
    audioStream = new RoomAudioStream();

    player.initPlayer(conf, host, currentTime);
    player.setPlayerListener(this);

    audioStream.initStream(conf, host, serverTime);
    audioStream.setStreamListener(this);
  }

  @Override
  public void stop() {
    if (player != null) {
      player.stopPlay();
    }
    if (audioStream != null) {
      audioStream.stopPush();
      // Without a rendered frame the closed event would otherwise never be forwarded.
      if (!renderStarted) {
        if (eventListener != null) {
          eventListener.onStreamClosed();
        }
      }
    }
  }

  @Override
  public void start(String key, String value) {
    // value is the push URL for the audio stream; key becomes the player's first param, its play
    // URL. Retry is disabled before play, so startPlay passes true to setAutoReconnect.
    audioStream.startPush(value);
    if (player != null) {
      ((RoomStreamPlayer) player).disableRetry();
      player.startPlay(true, true, key);
    }
  }

  @Override
  public void onFirstFrame(PlayerStats mediaPlayerStats) {
    if (audioStream != null) {
      renderStarted = true;
      // Push is enabled only after playback renders a frame, so audio never goes out before the
      // stream is visible.
      audioStream.enablePush();
      if (stateCallback != null) {
        stateCallback.onPlayRendered(getCurrentPosition());
      }
    }
  }

  @Override
  public void onPlayError(PlayerStats mediaPlayerStats) {
    // The first error reaches only eventListener; from the second on (errorCount 2)
    // stateCallback.onPlayFailed also fires. The count is never reset here.
    errorCount++;
    if (stateCallback != null && errorCount > 1) {
      stateCallback.onPlayFailed(mediaPlayerStats);
    }
    if (eventListener != null) {
      eventListener.onPlayError(mediaPlayerStats);
    }
  }

  @Override
  public void onPlayStarted(boolean isSuccess) {
    if (eventListener != null) {
      eventListener.onPlayStarted(isSuccess);
    }
  }

  @Override
  public void onBufferingStart() {
    if (eventListener != null) {
      eventListener.onBufferingStart();
    }
  }

  @Override
  public void onBufferingEnd() {
    if (eventListener != null) {
      eventListener.onBufferingEnd();
    }
  }
}
