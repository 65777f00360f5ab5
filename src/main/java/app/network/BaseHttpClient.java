package app.network;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The base of the app's API clients: the subclass makes its Retrofit service when it is
 * constructed, and hands each call's stream to an observer on the main thread.
 */
public abstract class BaseHttpClient {

    protected BaseHttpClient(Context context) {
        initApiService(context);
    }

    /** Makes the subclass's Retrofit service; called once, from the constructor. */
    public abstract void initApiService(Context context);

    /** Runs the call on the io scheduler and delivers its result to the observer on the main thread. */
    protected <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
