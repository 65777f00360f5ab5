package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A live room's dialog at the bottom of the screen: the subclass says whether back and an outside
 * touch close it, and the work it adds (addDisposable) is disposed when it goes (dismissDialog, or
 * onDismiss for a subclass that keeps it).
 */
public abstract class BaseBottomDialog extends BaseRoomDialog {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseBottomDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public boolean isOutsideCancelable() {
        return true;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return isOutsideCancelable();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        disposables.clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        disposables.clear();
    }
}
