package panel;

import com.lorrenia.live.model.GiftInfoModel;

/**
 * The gift panel's state: shown or hidden, busy, its balance and backpack, and which gifts it
 * offers.
 */
public interface GiftPanelStateListener {
    void showPanel();

    void hidePanel();

    void dismissPanel(boolean panelVisible);

    void dismissAll();

    void onPanelShown();

    boolean isPanelBusy();

    boolean isCompactMode();

    int getReceiverCount();

    boolean isGiftEnabled(GiftInfoModel gift);

    boolean shouldMergeLuckyResult(GiftInfoModel gift);

    void refreshBalance();

    void loadBackpack();

    void scheduleRechargeCheck();
}
