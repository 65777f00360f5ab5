package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * A live room's plain dialog over its activity: the subclass gives the layout and binds its views
 * once the window exists; it is told when the dialog shows and when it goes.
 */
public abstract class BaseRoomDialog implements DialogInterface.OnDismissListener {
    private final Activity activity;
    private Dialog dialog;

    public BaseRoomDialog(@NonNull Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract int getLayoutId();

    public abstract void bindViews(Window window);

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    /** Whether back closes the dialog. */
    public boolean isCancelable() {
        return true;
    }

    /** Shows the dialog, building it the first time; nothing happens once the activity is finishing. */
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(getLayoutId());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(getGravity());
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getDialogHeight());
            }
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(d -> onShow());
            bindViews(window);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Called each time the dialog has shown. */
    public void onShow() {
    }

    /** Hides the loading view of the dialog's layout (R.id.live_dialog_loading), once its content has come. */
    public void hideLoading() {
        View loading = dialog == null ? null : dialog.findViewById(com.lorrenia.livelib.R.id.live_dialog_loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
