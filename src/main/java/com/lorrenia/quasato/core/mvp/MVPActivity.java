/*
 * Activity base that owns one presenter and relays its lifecycle to it. onCreate requires the
 * subclass to implement MvpView, then creates the presenter and attaches this activity as its
 * view. Pause, resume, start and stop go through the presenter's "4" methods. On destroy, the
 * activity's own subscriptions are cleared and the presenter drops its subscriptions and its view.
 */
package com.lorrenia.quasato.core.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class MVPActivity<P extends BasePresenter, V extends MvpView> extends SMBaseActivity {

    private P presenter;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The subscription is disposed when the activity is destroyed. */
    public void addDispose(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Creates the presenter lazily if it is asked for before onCreate has set it. onCreate always
     * assigns a fresh instance from createPresenter.
     */
    public P getPresenter() {
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        return presenter;
    }

    /** getPresenter under the name the screens call. */
    public P presenter() {
        return getPresenter();
    }

    public abstract P createPresenter();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked after super.onCreate, because the unchecked cast to V below relies on this
        // activity being an MvpView.
        if (!(this instanceof MvpView)) {
            throw new IllegalStateException("Viewer not implemented");
        }

        presenter = createPresenter();

        //noinspection unchecked
        if (presenter != null) {
            presenter.attachView((V) this);
        }

    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the current subscriptions but keeps the container usable, unlike
        // dispose().
        disposables.clear();
        if (presenter != null) {
            // Passes false as isOnSaveViewHierarchy. The presenter's destroy disposes its
            // subscriptions and clears its weak view reference.
            presenter.destroy(false);
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        if (this.presenter != null)
            presenter.onPause4();
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        if (this.presenter != null)
            presenter.onResume4();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        if (this.presenter != null)
            presenter.onStart4();
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        if (this.presenter != null)
            presenter.onStop4();
    }
}
