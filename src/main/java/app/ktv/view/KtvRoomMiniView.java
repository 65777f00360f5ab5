/*
 * Contract for a compact room display that a caller drives with singer, seat, queue,
 * gift-challenge, message, notice and playback updates. Most methods push state into the view, but
 * isSinging and isAdmin let the caller read state back, and getActivity exposes the hosting
 * Activity.
 */
package app.ktv.view;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.lorrenia.live.model.GiftPlayModel;
import com.lorrenia.quasato.online.bean.KTVMemberRole;
import com.lorrenia.quasato.online.bean.MessageBaseBean;
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeInfo;
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeItem;
import com.lorrenia.quasato.online.smgateway.bean.QueueItem;
import com.lorrenia.quasato.online.smgateway.bean.Singer;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo;

import java.util.List;

public interface KtvRoomMiniView {
    void showSingerAt(int i, Singer singer);

    void showMicOn();

    void showCurrentSinger(Singer singer);

    void showSeatEmpty();

    void showRoomNotice(String contentStr);

    void showRoomTitle(String title);

    void onRecording(boolean b);

    void showGiftTip(String contentStr);

    void hideSinger();

    void showMessage(MessageBaseBean bean);

    void showChallengeItem(Singer qu, @Nullable GiftChallengeItem current);

    void showSongName(String songName);

    /**
     * Reads state from the view rather than pushing to it, so callers can branch on the answer.
     */
    boolean isSinging();

    void showSinger(Singer qu);

    void showSingerReady();

    void showTimeLeft(long timeLeft, int countDown);

    void setCountDown(int i);

    void showUserInfo(UserInfo userinfo);

    void showSingerRank();

    void showGiftPlay(UserInfo fromUser, GiftPlayModel play);

    void hideLoading();

    void resetSinger();

    void showNoSinger();

    void showSingerPrompt();

    boolean isAdmin();

    void clearSinger();

    void showRoomError();

    void onMicIndex(int index);

    void setVolume(int i);

    /**
     * Receives the current singer together with the QueueItem list in a single call.
     */
    void showSingerQueue(Singer now, List<QueueItem> choose);

    void showSingerEnd();

    void setRoomMember(KTVMemberRole role, boolean back);

    void showSingResult(KtvSingResultInfo value);

    /**
     * Returns the hosting Activity for callers that need an Activity or Context.
     */
    Activity getActivity();

    void hideChallenge();

    void showChallengeInfo(Singer singer, GiftChallengeInfo info);

    void hideSingerEnd();

    void setPlayState(boolean isPlaying);

    void setScore(int toneScore);

    /**
     * Pairs a position index with a user id and a visibility flag.
     */
    void onShow(int index, long userId, boolean isShow);
}
