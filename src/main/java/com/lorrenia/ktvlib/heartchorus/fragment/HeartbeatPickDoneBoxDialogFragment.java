/*
 * Dialog that shows the outcome of a heartbeat pick box. It cycles between a loading pane, a
 * content pane and a fail pane. showDialog builds the fragment, attaches a
 * HeartbeatPickDoneBoxPresenter for the given session, match and user, and shows it as
 * non-cancelable. onStart starts the presenter and onDestroyView stops it. In between, the
 * presenter calls onLoading, onDataLoaded, handleErrorMsg or handleNetError to switch panes. Once
 * its views exist, the dialog also posts a HeartbeatBoxShownEvent through e_2.
 */
package com.lorrenia.ktvlib.heartchorus.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.presenter.HeartbeatPickDoneBoxPresenter;
import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.online.bean.HeartbeatPickDoneBoxResultBean;
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment;

import mvp.BaseView;

import org.jetbrains.annotations.NotNull;

import ra0.e_2;

public class HeartbeatPickDoneBoxDialogFragment extends CommonBaseDialogFragment implements contract.LoadDataView<HeartbeatPickDoneBoxResultBean> {
    View contentView;
    View loadingView;
    View failView;
    ImageView giftImage;
    ImageView rotateImage;

    /**
     * Null unless setPresenter is called. onStart and onDestroyView skip a null presenter, so an
     * instance not made through showDialog never loads data.
     */
    private contract.LoadDataPresenter presenter;

    public static void showDialog(FragmentManager fragmentManager, String sessionId, int matchId, String userId) {
        HeartbeatPickDoneBoxDialogFragment dialogFragment = HeartbeatPickDoneBoxDialogFragment.newInstance();
        dialogFragment.setPresenter(new HeartbeatPickDoneBoxPresenter(dialogFragment, sessionId, matchId, userId));

        // Back and outside taps do not dismiss the dialog, so only the close icon and close button
        // can close it, through onCloseClick.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, "KEY_HEART_BEAT_BOX");
    }

    public static HeartbeatPickDoneBoxDialogFragment newInstance() {
        return new HeartbeatPickDoneBoxDialogFragment();
    }

    public void onCloseClick(View v) {
        // dismissAllowingStateLoss lets closing succeed even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature throws if content was already added, so the error is swallowed and
            // the title bar may stay.
            try {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Throwable ignored) {
            }
            window.setWindowAnimations(android.R.style.Animation_Dialog);
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
            // background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_heartbeat_pick_done_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giftImage = view.findViewById(R.id.gift_image);
        contentView = view.findViewById(R.id.content_layout);
        loadingView = view.findViewById(R.id.loading_view);
        failView = view.findViewById(R.id.fail_layout);
        rotateImage = view.findViewById(R.id.rotate_image);
        view.findViewById(R.id.close_icon)
                .setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.close_button)
                .setOnClickListener(this::onCloseClick);
        // Start in the loading state until the presenter reports back. The fail pane keeps
        // whatever visibility the layout gives it.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        e_2.c().e(new event.HeartbeatBoxShownEvent());
    }

    @Override
    public void onDataLoaded(HeartbeatPickDoneBoxResultBean data) {
        // A missing result or a giftId of 0 or less counts as failure. For example, giftId 0 shows
        // the fail pane instead of the gift.
        if (data == null || data.giftId <= 0) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // Glide is given the application context, so the image load is not tied to this fragment's
        // lifecycle.
        Glide.with(AppContextHolder.INSTANCE.getContext())
                .load(data.img)
                .into(giftImage);

        // One full turn every 4500 ms. A repeat count of -1 is ValueAnimator.INFINITE, and the
        // linear interpolator keeps the speed constant across each loop.
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(rotateImage, "rotation", 0f, 360f);
        rotateAnimation.setDuration(4500L);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.start();
    }

    public void setPresenter(contract.LoadDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleErrorMsg(int i, String s) {
        // Both error callbacks lead to the same fail pane, whatever the code or message.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleNetError() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onLoading() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data loading starts each time the dialog becomes visible. It is paired with stop in
        // onDestroyView.
        BaseView basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseView basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.stop();
        }
    }
}
