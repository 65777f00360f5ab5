package loading;

import android.content.Context;

import com.lorrenia.quasato.core.toolkit.RoomInfoViewModel;

/**
 * One batch of the app's start steps. Its host hands it the application ({@link #start}); {@link #load}
 * runs the steps and calls {@link #onLoaded} when it has handed them all out.
 */
public abstract class Loader {
    private Context base;
    private boolean loaded;

    public Context getApplicationContext() {
        return base.getApplicationContext();
    }

    public boolean isMainProcess() {
        return RoomInfoViewModel.isMainProcess(base);
    }

    /** Loaders with a lower number run first. */
    public int getPriority() {
        return 0;
    }

    public abstract void load();

    protected void onLoaded() {
        loaded = true;
    }

    /** Whether {@link #load} has handed out all its steps. */
    public boolean isLoaded() {
        return loaded;
    }

    public void start(Context context) {
        base = context;
        load();
    }
}
