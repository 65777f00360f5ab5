/*
 * Main room screen contract, combining BaseView with RoomViewModel.Callback so one implementation
 * serves both roles. It covers loading, prepare, queue, media playback, scoring, stage and status
 * display, and android.os.Message dispatch.
 */
package app.ktv.view;

import android.os.Message;

import androidx.annotation.NonNull;

import com.lorrenia.quasato.general.bean.SMMediaBean;
import com.lorrenia.quasato.ktv.bean.KtvRoomStageInfo;
import com.lorrenia.quasato.ktv.bean.RoomExtraBean;
import com.lorrenia.quasato.online.smgateway.bean.ScoreInfo;
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes;

import app.mvp.BaseView;

public interface KtvRoomView extends BaseView, com.lorrenia.ktvlib.base.viewmodel.RoomViewModel.Callback {
    void showLoading();

    void setMute(boolean mute);

    void showPrepare();

    /**
     * Returns the GetQueueRes held by the view, letting callers read it back.
     */
    GetQueueRes getQueueRes();

    void playMedia(SMMediaBean smMediaBean);

    void showScore(boolean isMy, int gotProgress, String bean, ScoreInfo scoreInfo);

    void onPause();

    void hidePrepare();

    void showQueue();

    void onResume();

    void showUserLeft(long userId, String message);

    void showRoomExtra(RoomExtraBean extra);

    void showStage(KtvRoomStageInfo stageInfo);

    void updateProgress(long currentPosition, long duration, boolean b);

    void showStatus(boolean status, int reason, String message);

    void showEnd();

    /**
     * General and system messages arrive through separate methods, both as android.os.Message.
     */
    void onMessage(Message msg);

    void onSystemMessage(Message message);

    void showToast(String message);

    void onJoinRoom(@NonNull JoinRoomRes roomRes, boolean isRejoin, boolean nowPlayor);

    void showPlayEnd();

    /**
     * Reads playback state back from the view instead of pushing it.
     */
    boolean isPlaying();
}
