package com.lorrenia.quasato.core.mvp;

import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import viewfactory.ViewFactory;

public abstract class BasePresenter<V extends MvpView> {

    private boolean started = false;
    private boolean resumed = false;
    private Intent intent;

    /**
     * Created on the first addDisposable and set back to null after dispose, so a later add starts
     * a fresh container.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Creates a view when none is attached
     */
    private ViewFactory<V> viewFactory;

    /**
     * A weak reference to the attached view
     */
    private WeakReference<V> viewRef;

    public abstract Class getViewClass();

    /**
     * A null argument is ignored, but the container is still created.
     */
    protected void addDisposable(io.reactivex.disposables.Disposable d) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        if (d != null) {
            disposables.add(d);
        }
    }

    /** addDisposable under the name some presenters call. */
    protected void addDisposable2(io.reactivex.disposables.Disposable d) {
        addDisposable(d);
    }

    /** addDisposable under the name the chat presenters call. */
    protected void addDispose(io.reactivex.disposables.Disposable d) {
        addDisposable(d);
    }

    /**
     * Attaches a {@link MvpView} instance to this presenter
     *
     * @param mvpView The MvpView that is being attached
     */
    public void attachView(V mvpView) {
        // Only a weak reference is kept, so the presenter does not keep the view alive.
        viewRef = new WeakReference<>(mvpView);
    }

    /**
     * Called when a ViewPresenter gets destroyed
     */
    public void destroy(boolean isOnSaveViewHierarchy) {
        // Clear every subscription
        clearDisposables();

        if (viewRef != null) {
            viewRef.clear();
        }
        // After destroy, isViewAttached is false until attachView is called again.
        viewRef = null;
    }

    protected void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Get the attached view.
     *
     * @return The currently attached view, or one created by the view factory if detached.
     */
    @Nullable
    public V getView() {
        // With no attached view, or one already collected, the result comes from a factory built
        // once from getViewClass, so it may not be the attached view.
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        } else {
            if (viewFactory == null) {
                viewFactory = new ViewFactory<>(getViewClass());
            }
            return viewFactory.create();
        }
    }

    /** The screen was started again with a new intent, which the presenter now reads. */
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /** Whether a view is attached and in front (resumed). */
    public boolean isViewActive() {
        return isViewAttached() && resumed;
    }

    /** getView under the name the chat presenters call. */
    @Nullable
    public V getMvpView() {
        return getView();
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Check if a view is attached to this presenter.
     */
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public boolean isStarted() {
        return started;
    }

    @CallSuper
    public void onStop() {
        this.started = false;
    }

    @CallSuper
    public void onPause() {
        this.resumed = false;
    }

    @CallSuper
    public void onResume() {
        this.resumed = true;
    }

    @CallSuper
    public void onStart() {
        this.started = true;
    }

    /**
     * The lifecycle calls under the names the screens use: each runs the call above, so a
     * presenter may override either name.
     */
    @CallSuper
    public void onStart4() {
        onStart();
    }

    @CallSuper
    public void onStop4() {
        onStop();
    }

    @CallSuper
    public void onResume4() {
        onResume();
    }

    @CallSuper
    public void onPause4() {
        onPause();
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
