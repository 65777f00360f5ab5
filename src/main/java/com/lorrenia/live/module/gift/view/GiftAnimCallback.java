package com.lorrenia.live.module.gift.view;

/**
 * Told by a gift animation view (no file held it; written from the trajectory views' overrides): onAnimStart as the view
 * hands its gift back, with the gift still on it, and onAnimEnd once it is reset, with whether the next gift should play.
 */
public interface GiftAnimCallback {
    void onAnimStart(BaseGiftAnimView view);

    void onAnimEnd(BaseGiftAnimView view, Boolean playNext);
}
