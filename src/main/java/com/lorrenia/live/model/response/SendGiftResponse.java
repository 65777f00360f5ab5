/*
 * Adds the send-gift result fields to BaseResponse's status. Gson fills each field from the key
 * named on it, and the nullable ones stay null when their key is absent.
 */
package com.lorrenia.live.model.response;

import androidx.annotation.Nullable;

import com.lorrenia.live.model.LuckyResultModel;
import com.lorrenia.live.model.RechargeDialogConfig;
import com.lorrenia.quasato.shared.models.bean.TravelGiftExtraBean;
import com.lorrenia.quasato.user.model.SendGiftLevelInfo;

import com.google.gson.annotations.SerializedName;

public class SendGiftResponse extends BaseResponse {
    @SerializedName("transaction_id")
    public int transactionId;

    @SerializedName("packet_expiration")
    public long remainingTime;

    @Nullable
    @SerializedName("reward_notice_text")
    public String noticeStr;
    @SerializedName("gift_level_info")
    public SendGiftLevelInfo giftLevelInfo;

    @Nullable
    @SerializedName("travel_extra")
    public TravelGiftExtraBean travelExtraBean;

    /**
     * This field is package-private and has no accessor, so only code in this package can read the
     * recharge dialog config.
     */
    @SerializedName("recharge_dialog")
    RechargeDialogConfig rechargeDialogBean;
    @Nullable
    @SerializedName("lucky_result")
    public LuckyResultModel luckyResult;
}
