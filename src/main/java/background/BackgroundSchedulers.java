package background;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** RxJava's background schedulers under the name the live dialogs import. */
public final class BackgroundSchedulers {
    private BackgroundSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }
}
