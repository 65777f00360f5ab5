package pk;

import com.lorrenia.livelib.bean.LivePkAnchorSticker;
import com.lorrenia.livelib.bean.PkNotifyBean;
import com.lorrenia.livelib.room.pk.LivePkException;
import com.lorrenia.quasato.online.smgateway.bean.response.GetPkStatusRes;
import java.util.List;

/**
 * A live PK's events, each a no-op until overridden. The PK manager tells a room's logic the
 * gateway's steps (start, punish, end, ...); the logic tells its PK view (the PK page) what to show.
 * The view's events that the logic names otherwise go on to the page's own: a star change to
 * {@link #onGiftStarChanged}, the result to {@link #onPkTimeUp}, a status sync to {@link #onPkStart},
 * a cleared PK to {@link #onPkReset}.
 */
public abstract class PkEventListener {
    public void onStarData(PkNotifyBean starData) {
    }

    public void onTopGift(PkNotifyBean topGiftData) {
    }

    public void onPkPunish(PkNotifyBean pkResult) {
    }

    public void onPkConfirm(PkNotifyBean notifyBean) {
    }

    public void onPkConfirm() {
    }

    public void onPkStart(PkNotifyBean notifyBean) {
    }

    public void onPkNotify(PkNotifyBean notifyBean) {
    }

    public void onPkError(LivePkException e) {
    }

    public void onPkEnd(PkNotifyBean pkEndBean) {
    }

    public void onPkCleared() {
        onPkReset();
    }

    public void onPkStatus(GetPkStatusRes pkStatus) {
    }

    public void onPkStatusSync(PkNotifyBean notifyBean) {
        onPkStart(notifyBean);
    }

    public void onTopRankList(List<?> rankList) {
    }

    public void onTopRankChanged(PkNotifyBean.TopRank inviteRankData, PkNotifyBean.TopRank beInviteRankData, String divisionData) {
    }

    public void onStarChanged(long addGiftStar, long receiverUid, long sendUserStar, long receiverUserStar) {
        onGiftStarChanged(addGiftStar, receiverUid, sendUserStar, receiverUserStar);
    }

    public void onGiftStarChanged(long addGiftStar, long receiverUid, long sendUserStar, long receiverUserStar) {
    }

    public void onPkResult(long winUid, long inviteUserStars, long beinviteUserStars, boolean isTie) {
        onPkTimeUp(winUid, inviteUserStars, beinviteUserStars, isTie);
    }

    public void onPkTimeUp(long winUid, long inviteUserStars, long beinviteUserStars, boolean isTie) {
    }

    public void onPkInterrupt(PkNotifyBean notify) {
    }

    public void onPkReady(PkNotifyBean notify) {
    }

    public void onPunishStickersChanged(List<LivePkAnchorSticker> sticker) {
    }

    public void onPkReset() {
    }

    public void onPkUnavailable() {
    }
}
