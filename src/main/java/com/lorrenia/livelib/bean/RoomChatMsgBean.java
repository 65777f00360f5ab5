package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.EffectPlayModel;
import com.lorrenia.live.model.GiftBlindBoxRewardModel;
import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.model.LuckyResultModel;
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg;
import com.lorrenia.quasato.online.bean.LuckyNumGiftNotify;
import com.lorrenia.quasato.online.feature.gamecommon.bean.GameCommonNotify;
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import java.util.List;

/**
 * One row of a live room's chat list. chatType says which kind (100 a user's text, 101 a gif,
 * 200 a system line, 300 a gift or box action, 400 a guide, 500 a notice, 700 an entry) and
 * chatActionType / chatGuideType the variant; the fields a kind does not use stay at their defaults.
 */
public class RoomChatMsgBean {
    public int chatType;
    public int chatActionType;
    public int chatGuideType;
    /** The multi-player gift line's variant (a gift to one seat, to all seats, a box ...). */
    public int multiLiveChildType;
    /** Higher goes out first when rows queue. */
    public int priority;

    public long roomId;
    public String uuid;
    public long timeStamp;

    public long fromUid;
    public String fromNickName;
    public long toUid;
    public String toUserName;
    public UserInfo userInfo;
    public List<Integer> roles;
    public List<UserInfo> mentionedUidList;
    public boolean isCanShowCustomRoomFlag;
    /** The sender of a follow-guide row is already followed. */
    public boolean isFollowed;

    public String chatContent;
    /** A system line starts with the "system" prefix unless told otherwise. */
    public boolean showSystemPrefix = true;
    public String bubbleInfoId;
    public String barrageInfoId;
    public BaseChatStyleMsg msgNotifyData;
    public MessageGifBean gifInfo;

    public EffectPlayModel effectPlayModel;
    public GiftInfoModel giftInfo;
    public String giftIcon;
    public String giftBoxIcon;
    public int giftCount;
    public int boxRebate;
    public GiftBlindBoxRewardModel giftBlindBoxRewardModel;
    public LuckyResultModel luckyResultModel;
    public LuckyNumGiftNotify luckyNumGiftNotify;
    public String rewardIcon;
    public String rewardContent;
    public long rewardAmount;

    public GameCommonNotify gameCommonNotify;
    /** Whether the row's show and its custom notice's show were logged already. */
    public boolean logShow;
    public boolean logCustomNoticeShow;
}
