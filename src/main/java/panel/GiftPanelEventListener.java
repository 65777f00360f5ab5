package panel;

import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.module.gift.view.GiftSelectorView;
import com.lorrenia.quasato.user.model.BaseUserModel;

import java.util.List;

/**
 * What happens on the gift panel: a gift or receivers picked, the selector made, results shown.
 */
public interface GiftPanelEventListener {
    void onGiftSelected(GiftInfoModel gift);

    void onReceiverChanged(BaseUserModel user);

    void onBatchUsersChanged(List<BaseUserModel> batchMembers, boolean isNeedOpt);

    void onGiftSelectorViewCreated(GiftSelectorView gsv);

    void showLuckyResult();

    void showMessageDialog(String title, String message);
}
