// Stand-in for the audio engine's player of a vocal with its accompaniment (the engine is native code,
// not rebuilt): an accompaniment server (BgmServer) that keeps the files, the part of the
// accompaniment and the volumes it is given, and whose position is the server's clock; it plays no audio.
package player;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AudioPlayerListener;
import com.lorrenia.quasato.audio.parms.SMAudioInfo;
import com.lorrenia.quasato.audio.parms.SMAudioServerParam;
import com.lorrenia.quasato.audio.parms.SMSourceParam;
import com.lorrenia.quasato.audio.server.BgmServer;
import com.lorrenia.quasato.audio.server.ServerAction;

public class AudioController {
    private final BgmServer server = new BgmServer(SMAudioServerParam.ServerType.BGM_RECORD);
    private AudioPlayerListener listener;
    private SMSourceParam bgm;
    private boolean bgmEnabled;
    private SMSourceParam vocal;
    private int vocalVolume;
    private float volume = 1f;

    public void init(SMAudioServerParam param) throws SMAudioException {
        server.configure(param);
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /** setListener under the name the capture page calls. */
    public void setPlayerListener(AudioPlayerListener listener) {
        setListener(listener);
    }

    public SMAudioInfo getAudioInfo(String path) throws SMAudioException {
        return server.getSourceInfo(new SMSourceParam().setPath(path));
    }

    /** The accompaniment from start to end (ms). */
    public void setBgmPath(String path, long start, long end) throws SMAudioException {
        getAudioInfo(path);
        bgm = new SMSourceParam().setPath(path).setStartInRecordTime(start).setEndTime(end);
    }

    public void setBgmEnabled(boolean enabled) {
        bgmEnabled = enabled;
    }

    /** The whole accompaniment, its length read from the file. */
    public SMAudioInfo loadAccompaniment(String path) throws SMAudioException {
        SMAudioInfo info = getAudioInfo(path);
        bgm = new SMSourceParam().setPath(path);
        bgmEnabled = true;
        return info;
    }

    /** The vocal, placed at offset (ms) of the accompaniment. */
    public void loadVocal(String path, long offset) throws SMAudioException {
        getAudioInfo(path);
        vocal = new SMSourceParam().setPath(path).setStartInRecordTime(offset);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void prepare(boolean playBgm, boolean loop) throws SMAudioException {
        bgmEnabled = playBgm;
        server.enableRecorderPlayer(false, true);
    }

    public void start() throws SMAudioException {
        server.performAction(ServerAction.START);
    }

    public void pause() {
        act(ServerAction.PAUSE);
    }

    public void resume() {
        act(ServerAction.RESUME);
    }

    public void stop() {
        act(ServerAction.STOP);
    }

    public void release() {
        server.release();
    }

    public void seekTo(long positionMs) {
        try {
            server.seekTo(positionMs, positionMs);
        } catch (SMAudioException e) {
            if (listener != null) listener.onError(e.getErrorCode());
        }
    }

    public long getCurrentPosition() {
        return server.getCurrentPosition();
    }

    public void setBgmVolume(int volume) {
        try {
            server.setBgmVolume(volume);
        } catch (SMAudioException e) {
            if (listener != null) listener.onError(e.getErrorCode());
        }
    }

    public void setVocalVolume(int volume) {
        vocalVolume = volume;
    }

    private void act(ServerAction action) {
        try {
            server.performAction(action);
        } catch (SMAudioException e) {
            if (listener != null) listener.onError(e.getErrorCode());
        }
    }
}
