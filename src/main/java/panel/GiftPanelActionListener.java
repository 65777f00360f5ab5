/*
 * Declares the callbacks that a gift panel passes its user actions to, one method per control.
 * Only sendGift and sendProps return a boolean; every other method returns nothing.
 */
package panel;

import android.app.Activity;

import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.model.GiftPlayModel;

/**
 * What the gift panel's controls do: sending gifts, props and lucky boxes, and its links.
 */
public interface GiftPanelActionListener {
    boolean sendGift(GiftInfoModel gift, int count, String comboId, int comboCount);

    boolean sendProps(GiftInfoModel gift);

    void sendLuckyBox(GiftInfoModel item);

    void sendBatchGift();

    void mergeGiftDebris(int id, int count);

    void previewGift(GiftInfoModel model);

    void onGiftPlayClick(GiftPlayModel giftInfo);

    void onSenderClick(GiftPlayModel info);

    void onGiftUsed(GiftInfoModel gift);

    void onRechargeClick();

    void onCloseClick();

    void openNoblePage();

    /**
     * Takes the Activity along with the link, unlike openDeeplink, which gets only the URL.
     */
    void openGiftLink(Activity activity, String deeplinkUrl);

    void openDeeplink(String url);
}
