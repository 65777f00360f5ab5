/*
 * Pushes audio to the room through a LiveAudioPusher and listens to its socket. startPush
 * connects, enablePush marks that playback has rendered, and the push timer starts only when both
 * the started flag and the connection are set, whichever comes last. Socket connect and close
 * events become streamListener calls, and getBitrate and getBufferDelay derive send rate and
 * backlog from the socket's counters.
 */
package app.ktv.stream;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import app.ktv.media.BaseAudioStream;
import app.ktv.media.StreamConfig;
import app.live.LiveAudioPusher;

import sdk.stari.net.SocketStats;
import sdk.stari.net.StreamSocket;

public class RoomAudioStream extends BaseAudioStream implements StreamSocket.Listener {
  private StreamSocket socket;
  /**
   * Baseline for the next getBitrate call; null until the first sample.
   */
  private SocketStats lastStats;
  private boolean connected = false;
  private LiveAudioPusher encoder;
  /**
   * Set when pushing starts; the first bitrate sample measures from here.
   */
  private long startTime = -1l;
  private long lastTime = -1l;
  /**
   * Cached so it can be sent again on each new connection.
   */
  private byte[] audioCodecConfig;
  /**
   * Read by getBufferDelay; set only in initStream from the encoder's target.
   */
  private int lastBitrate = -1;
  private boolean started = false;

  public RoomAudioStream() {
    encoder = new LiveAudioPusher();
  }

  @Override
  public void initStream(StreamConfig conf, String host, long currentTime) {
    encoder.init(host, currentTime);
    encoder.setSocketListener(this);
    lastBitrate = encoder.getTargetBitrate();
  }

  // Pushing starts only once both the player has rendered and the socket is connected.
  private synchronized void tryStart() {
    if (started && connected) {
      // The timer is stopped before restarting so a repeated call never leaves two running.
      stopPushTimer();
      startPushTimer();
      startTime = SystemClock.elapsedRealtime();
    }
  }

  @Override
  public void onConnected(StreamSocket s, String ip, String requestUrl) {
    logEvent("onConnected");
    socket = s;
    // Only the first connection notifies the listener and may start pushing; later reconnects just
    // replace the socket.
    if (streamListener != null && !connected) {
      connected = true;
      streamListener.onStreamConnected();
      tryStart();
    }
    // The cached codec config is resent on every connection, including reconnects.
    if (audioCodecConfig != null && encoder != null) {
      encoder.sendCodecConfig(audioCodecConfig);
    }
  }

  @Override
  public void startPush(String... params) {
    if (params != null && params.length > 0) {
      encoder.setPushUrl(params[0]);
    }
    encoder.connect();
  }

  @Override
  public void enablePush() {
    started = true;
    tryStart();
  }

  @Override
  public void stopPush() {
    stopPushTimer();
    encoder.disconnect();
    streamListener.onStreamStopped();
  }

  @Override
  public int getBitrate() {
    int bitRate = 0;
    if (socket != null) {
      SocketStats stats = socket.getSocketStats();
      if (stats != null) {
        if (lastStats == null) {
          // The first sample averages over everything since tryStart. Example: 128000 bytes after
          // 8000 ms give 1024000 bits, 1000 kBits, and 1000 * 1000 / 8000 = 125.
          long tIncrement = SystemClock.elapsedRealtime() - startTime;
          long bytes = (long) stats.getSentBytes();
          long bits = bytes * 8l;
          long kBits = bits / 1024;

          if (tIncrement > 0) {
            long speed = kBits * 1000 / tIncrement;
            bitRate = (int) speed;
          }
        } else {
          // Later samples use the change since the previous call, so the window is the time
          // between calls.
          long tIncrement = SystemClock.elapsedRealtime() - lastTime;
          long bytes = stats.getSentBytes() - lastStats.getSentBytes();
          long bits = bytes * 8;
          long kbps = bits / 1024;

          if (tIncrement > 0) {
            long speed = kbps * 1000 / tIncrement;
            bitRate = (int) speed;
          }
        }
        lastStats = (SocketStats) stats.clone();
        lastTime = SystemClock.elapsedRealtime();
      }
    }
    return bitRate;
  }

  @Override
  public void onForceVideoKeyFrame(StreamSocket s) {}

  @Override
  public void onBitrateChange(StreamSocket s, int wifiRate, int bandwidth, int streamBitrate) {}

  @Override
  public void onClose(StreamSocket s, int reason, String message) {
    logEvent("onClose");
    // Reason 2 reports a normal close; every other reason reports the fixed error code string.
    if (reason == 2) {
      if (streamListener != null) {
        streamListener.onStreamClosed();
      }
    } else {
      if (streamListener != null) {
        streamListener.onStreamError("103004002");
      }
    }
  }

  // Estimates the delay of the bytes still waiting to be sent.
  @Override
  public int getBufferDelay() {
    if (socket != null) {
      SocketStats stats = socket.getSocketStats();
      if (stats != null) {
        // Bytes neither sent nor dropped are still waiting. Example: 4000 waiting bytes are 32000
        // bits; with lastBitrate 16000 the ratio 2.0 is cast to 2, then multiplied to 2000.
        long waitSize = (stats.getTotalBytes() - stats.getSentBytes() - stats.getDroppedBytes()) * 8l;
        int bps = lastBitrate;
        if (bps > 0) {
          return (int) (waitSize * 1.0 / bps) * 1000;
        }
      }
    }
    return 0;
  }

  @Override
  public String getStreamName() {
    return "kaxroom";
  }

  @Override
  public void setAudioData(byte[] data, int length, long sampleRate, long timeStamp, @Nullable int[] roundAttr) {
    logEvent("setAudioData");
    encoder.sendAudioData(data, length, sampleRate, timeStamp, roundAttr);
  }

  @Override
  public void setAudioCodecConfig(byte[] block) {
    logEvent("setAudioCodecConfig");
    audioCodecConfig = block;
    encoder.sendCodecConfig(audioCodecConfig);
  }

  private void logEvent(String desc) {}
}
