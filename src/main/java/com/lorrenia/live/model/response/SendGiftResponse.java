package com.lorrenia.live.model.response;

import androidx.annotation.Nullable;

import com.lorrenia.live.model.LuckyResultModel;
import com.lorrenia.live.model.RechargeDialogConfig;
import com.lorrenia.quasato.shared.models.bean.TravelGiftExtraBean;
import com.lorrenia.quasato.user.model.SendGiftLevelInfo;

import he.c_2;

public class SendGiftResponse extends BaseResponse {
    @c_2("transaction_id")
    public int transactionId;

    @c_2("packet_expiration")
    public long remainingTime;

    @Nullable
    @c_2("reward_notice_text")
    public String noticeStr;
    @c_2("gift_level_info")
    public SendGiftLevelInfo giftLevelInfo;

    @Nullable
    @c_2("travel_extra")
    public TravelGiftExtraBean travelExtraBean;

    @c_2("recharge_dialog")
    RechargeDialogConfig rechargeDialogBean;
    @Nullable
    @c_2("lucky_result")
    public LuckyResultModel luckyResult;
}
