// Stand-in for the audio engine's queued seek (the engine is native code, not rebuilt): runs on the
// server's thread and tells its callback how the seek went.
package task;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AudioCallback;
import com.lorrenia.quasato.audio.parms.AudioResult;

public abstract class SeekTask implements Runnable {
    private final long fixedVolumePos;
    private final long avSyncPos;
    private final AudioCallback callback;

    public SeekTask(long fixedVolumePos, long avSyncPos, AudioCallback callback) {
        this.fixedVolumePos = fixedVolumePos;
        this.avSyncPos = avSyncPos;
        this.callback = callback;
    }

    protected abstract void execute(long fixedVolumePos, long avSyncPos) throws SMAudioException;

    @Override
    public void run() {
        AudioResult<Void> result = new AudioResult<>();
        try {
            execute(fixedVolumePos, avSyncPos);
            result.setSuccess(true);
        } catch (SMAudioException e) {
            result.setException(e);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
