// Stand-in for the audio engine's queued server job (the engine is native code, not rebuilt): runs on
// the server's thread and tells its callback how the job went.
package task;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AudioCallback;
import com.lorrenia.quasato.audio.parms.AudioResult;

public abstract class ServerAsyncTask implements Runnable {
    private final AudioCallback callback;

    public ServerAsyncTask(AudioCallback callback) {
        this.callback = callback;
    }

    protected abstract void execute() throws SMAudioException;

    @Override
    public void run() {
        AudioResult<Void> result = new AudioResult<>();
        try {
            execute();
            result.setSuccess(true);
        } catch (SMAudioException e) {
            result.setException(e);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
