// Stand-in for the audio engine's queued server action (the engine is native code, not rebuilt): runs
// on the server's thread and tells its callback how the action went.
package task;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.AudioCallback;
import com.lorrenia.quasato.audio.parms.AudioResult;
import com.lorrenia.quasato.audio.server.ServerAction;

public abstract class ServerTask implements Runnable {
    private final ServerAction action;
    private final AudioCallback callback;

    public ServerTask(ServerAction action, AudioCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    protected abstract void execute(ServerAction action) throws SMAudioException;

    @Override
    public void run() {
        AudioResult<Void> result = new AudioResult<>();
        try {
            execute(action);
            result.setSuccess(true);
        } catch (SMAudioException e) {
            result.setException(e);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
