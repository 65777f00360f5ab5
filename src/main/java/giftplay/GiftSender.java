package giftplay;

import com.lorrenia.live.model.EffectPlayModel;
import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.model.GiftPlayModel;
import com.lorrenia.live.module.gift.view.GiftBigPlayView;
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView;
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView;

import java.util.List;

import listener.GiftUserInfoClickListener;
import panel.GiftPanelActionListener;
import play.GiftPlayer;

/**
 * Plays gifts on the views it is given: each play in the realtime view, a full-screen gift's
 * downloaded animation in the big view, and the sent gifts in the history view. Views not given
 * are skipped. A tapped history entry goes to the callback as its sender, a tapped playing gift
 * as that gift.
 */
public class GiftSender implements GiftPlayer {

    /** A gift send's outcome, as the relationship pages hear it: the gift sent, or the gift's id, code and message when refused. */
    public interface GiftSendCallback {
        void onGiftSendComplete(EffectPlayModel giftPlayModel);

        void onGiftSendFailure(int giftId, int code, String msg, EffectPlayModel giftPlayModel);
    }

    private GiftHistoryPlayView historyPlayView;
    private TrajectoryRealtimePlayView realtimePlayView;
    private GiftBigPlayView bigPlayView;
    private GiftPanelActionListener callback;

    public GiftSender setHistoryPlayView(GiftHistoryPlayView view) {
        historyPlayView = view;
        if (view != null) {
            view.setOnGiftClickListener(this::onSenderClick);
        }
        return this;
    }

    public GiftSender setRealtimePlayView(TrajectoryRealtimePlayView view) {
        realtimePlayView = view;
        if (view != null) {
            view.giftClickListener = new GiftUserInfoClickListener() {
                @Override
                public void onUserClick(EffectPlayModel model) {
                }

                @Override
                public void onUserLongClick(EffectPlayModel model) {
                }

                @Override
                public void onGiftViewClick(EffectPlayModel model) {
                    if (model instanceof GiftPlayModel) {
                        onGiftPlayClick((GiftPlayModel) model);
                    }
                }
            };
        }
        return this;
    }

    public GiftSender setBigPlayView(GiftBigPlayView view) {
        bigPlayView = view;
        return this;
    }

    @Override
    public void setCallback(GiftPanelActionListener callback) {
        this.callback = callback;
    }

    /** A history entry tapped: its sender. */
    private void onSenderClick(GiftPlayModel model) {
        if (callback != null) {
            callback.onSenderClick(model);
        }
    }

    /** A playing gift tapped: the panel with that gift. */
    private void onGiftPlayClick(GiftPlayModel model) {
        if (callback != null) {
            callback.onGiftPlayClick(model);
        }
    }

    @Override
    public void play(GiftPlayModel model) {
        if (model == null || model.gift == null) {
            return;
        }
        if (realtimePlayView != null) {
            realtimePlayView.addGift(model);
        }
        GiftInfoModel gift = model.gift;
        String path = gift.getLocalFilePath();
        if (bigPlayView != null && gift.effectType == GiftInfoModel.EFFECT_FULL_SCREEN && path != null) {
            if (path.endsWith(".pag")) {
                bigPlayView.playAnimation(path);
            } else {
                bigPlayView.playSvga(path);
            }
        }
    }

    @Override
    public void preview(GiftPlayModel model) {
        play(model);
    }

    @Override
    public void deliver(GiftPlayModel model) {
        play(model);
    }

    @Override
    public void addGift(GiftPlayModel model) {
        play(model);
        if (model != null && historyPlayView != null) {
            historyPlayView.addGift(model);
        }
    }

    @Override
    public void setHistory(List<GiftPlayModel> plays) {
        if (historyPlayView != null) {
            historyPlayView.setGifts(plays);
        }
    }

    @Override
    public void clear() {
        if (historyPlayView != null) {
            historyPlayView.setGifts(null);
        }
        if (realtimePlayView != null) {
            realtimePlayView.clear();
        }
        if (bigPlayView != null) {
            bigPlayView.clear();
        }
    }

    @Override
    public void release() {
        clear();
        historyPlayView = null;
        realtimePlayView = null;
        bigPlayView = null;
        callback = null;
    }
}
