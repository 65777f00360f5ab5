package com.lorrenia.live.model;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrenia.live.R;
import com.lorrenia.live.model.response.GiftSkin;
import com.lorrenia.live.model.response.InteractiveGiftEffectConRes;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.online.HorseInfosBean;
import com.lorrenia.quasato.shared.models.bean.TravelGiftExtraBean;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.BaseUserModel;

import extensions.ActivityViewExtensions;

import java.util.Map;

/**
 * Describes one gift or effect to play: the gift, counts, sender and receiver, combo and batch
 * ids, and optional result payloads. These payloads are lucky draws, lucky numbers, rewards, blind
 * boxes, star multiples, interactive results and user entrances. isNormalGift is true only when
 * none of those result markers is set. Priority, gold consumed and starlight are then derived from
 * it. All state lives in public fields that callers fill before querying. Most predicates
 * dereference gift without a check, so gift must be set before them. Only isNotComboGift and the
 * family-privilege, exp-card and limit-card checks tolerate a null gift.
 */
public class EffectPlayModel implements Cloneable {

    /**
     * Must be non-null before calling isBigGiftPlay, isValidGift, isPathAnim, the icon getters, or
     * the cost and starlight methods on a normal gift.
     */
    public GiftInfoModel gift;

    // 礼物数量
    public int count;
    /**
     * When isSelectMoreUser is true, this replaces count as the multiplier in getConsumeGold and
     * getAddFreeGiftStarlight.
     */
    public int mAllSeatGuestcount; //当前房间全部麦客数量

    // 发送礼物的用户
    public BaseUserModel fromUser;

    // the send transaction this gift came from (a return salute names it)
    public String transactionId;

    // 礼物接收用户的sid
    public long toUserId;

    public String workId;

    public BaseUserModel toUser;

    public long toSubUserId;

    public long singingId;

    public boolean isSelectMoreUser = false;//批量送礼物
    public boolean isSendAllSeat = false;//全麦送礼物

    public Map<Long, String> batchUserMap;

    /**
     * Holds comma-separated user ids, which isSendToOwner scans. When it is non-empty,
     * getToUidForLog reports it instead of toUserId.
     */
    public String batchId = "";

    public String comboId = "";

    public long giftComboExpire = 0;

    public int returnStatus;

    public int comboCount = 0;

    /**
     * A positive value overrides count and mAllSeatGuestcount in getConsumeGold.
     */
    public int lastComboTotalCount = 0;

    //增加的魅力值
    public int seatStarlight;

    public boolean isGiftInteractiveResult;//是否为送礼物互动触发的结果

    public String fruitExtra;

    public DynamicEffectBean dynamicEffectBean;

    public String creatorUid = "";

    /**
     * isReward needs this, rewardMoneyType and rewardAmount all non-zero.
     */
    public int rewardType;

    public int rewardMoneyType = 0;

    public String rewardName;

    public long rewardAmount;

    public Map<String, GiftBlindBoxModel> blindBoxInfo;

    public boolean isServerFreeGive = false;

    /**
     * Presence alone marks the model as a blind-box reward and removes it from normal gifts.
     */
    public BlindBoxRebateInfo blindBoxRebateInfo;

    public LuckyResultModel luckyResultModel;

    public String sendSign;
    /**
     * 入场动画
     */
    public HorseInfosBean.HorseInfoData userEnterModel;

    public LuckyNumResultModel luckyNumResultModel;

    public StarMultipleGiftBean starMultipleGiftBean;

    public ExpInfo expInfo;
    /**
     * 自己送出的礼物
     */
    public boolean isSelfSendGift() {
        if (!isNormalGift()) {
            return false;
        }
        return isFromSelf();
    }

    /**
     * 是否超级礼物
     */
    public boolean isBigGiftPlay() {
        // && binds tighter than ||, so each animated gift kind also needs its local file to exist.
        // A blind box qualifies without any file check.
        return gift.isFullGiftAnim() && FileUtils.isFileExist(gift.getLocalFilePath())
                || gift.isKtvRoomExpCard() && FileUtils.isFileExist(gift.getLocalFilePath())
                || gift.isKtvRoomOnlineLimitCard() && FileUtils.isFileExist(gift.getLocalFilePath())
                || gift.isFamilyPrivilegeAnim() && FileUtils.isFileExist(gift.getLocalFilePath())
                || isBlindBox();
    }

    /**
     * 是否为普通礼物发送
     */
    public boolean isNormalGift() {
        // Any single result marker makes the model non-normal. That zeroes its priority, cost and
        // starlight and blocks isSelfSendGift.
        return !isLuckResult() && !isPlayStarMultipleAnim() && !isReward() && !isLuckResult() && !isGiftInteractiveResult && !isBlindBoxReward() && !isLuckNumResult() && !isPlayInteractiveGiftResult();
    }


    public boolean isBlindBoxReward() {
        return blindBoxRebateInfo != null;
    }

    /**
     * 是否有效礼物类型
     */
    public boolean isValidGift() {
        return gift.isNormalGift() || gift.isFullScreenGift() || gift.isThumpsUp() || gift.isBackPack() || gift.isKtvRoomExpCard() || gift.isFamilyPrivilegeAnim() || gift.isKtvRoomOnlineLimitCard();
    }

    /**
     * Levels by total gold: 118 gives 1, 119 to 1198 give 2, 1199 to 9998 give 3, and 9999 or more
     * give 4. For example, price 100 with count 12 totals 1200, which is level 3. A product beyond
     * int range wraps negative and lands in level 1.
     */
    public static int getGoldGiftLevel(int price, int count) {
        int sum = price * count;
        String sumString = String.valueOf(sum);
        if (sum < 119) { // 少于119金币
            return 1;
        } else if (sum < 1199) { // 119金币-1198金币
            return 2;
        } else if (sum < 9999) { // 1199金币-9998金币
            return 3;
        } else { // 9999金币以上
            return 4;
        }
    }

    public static int getFreeGiftLevel(int count, @Nullable GiftInfoModel giftInfoModel) {
        if (giftInfoModel == null) {
            return Integer.MIN_VALUE;
        }
        // The offset keeps free-gift levels far below zero while still ordering them by total
        // starlight. Starlight 10 with count 3 gives MIN_VALUE + 30. A null gift ranks lowest.
        return Integer.MIN_VALUE + giftInfoModel.starlight * count;
    }

    /**
     * 轨迹动画播放优先级：自己送出的最高，其余按消耗金币
     */
    public int getTrajectoryPlayPriority() {
        // Non-normal and silver gifts get 0, self-sent gifts get the maximum, and the rest rank by
        // gold. For example, gold 10 with count 5 gives 50.
        if (!isNormalGift() || gift.isSilverGift()) {
            return 0;
        }
        if (isSelfSendGift()) {
            return Integer.MAX_VALUE;
        }
        return getConsumeGold();
    }

    /**
     * 查询该礼物实际的总消耗
     */
    public int getConsumeGold() {
        if (!isNormalGift() || (gift.isSilverGift())) {
            return 0;
        }

        int sendNum = isSelectMoreUser ? mAllSeatGuestcount : count;

        // With gold 20 and lastComboTotalCount 30, this returns 600 whatever count or the batch
        // flag say.
        if (lastComboTotalCount > 0) {
            return lastComboTotalCount * gift.gold;
        }
        return gift.gold * sendNum;
    }

    /**
     * 查询免费礼物增加魅力值
     */
    public int getAddFreeGiftStarlight() {
        if (!isNormalGift()) {
            return 0;
        }
        // Self-sent gifts return the maximum so they sort ahead of any real starlight value.
        if (isSelfSendGift()) {
            //自己送出的礼物返回最大值
            return Integer.MAX_VALUE;
        }
        int sendNum = isSelectMoreUser ? mAllSeatGuestcount : count;
        return gift.starlight * sendNum;
    }

    /**
     * 是否需要发公屏送礼物消息
     */
    public boolean isPostGiftMsgToChatList() {
        // Silver gifts and exp cards, all result payloads, server-free gives, blind-box rewards
        // and entrance effects never post a chat line.
        return !isNotComboGift() && !isLuckResult() && !isPlayStarMultipleAnim() && !isPlayInteractiveGiftResult() && !isServerFreeGive && !isBlindBoxReward() && !isUserEnterEffect();
    }

    /**
     * 盲盒礼物
     */
    public boolean isBlindBox() {
        // Needs a non-empty blind-box map and a gift flagged as a blind box. The map is checked
        // first, so gift is only touched when the map has entries.
        return blindBoxInfo != null && blindBoxInfo.size() > 0 && gift.isBlindBoxGift();
    }

    public boolean isNotComboGift() {
        return (gift != null && gift.isSilverGift()) || isKtvRoomExpCard();
    }

    public boolean isLuckResult() {
        // A lucky result with zero prize gold does not count, and the model stays a normal gift.
        return luckyResultModel != null && luckyResultModel.getPrizeGold() > 0;
    }

    public boolean isLuckNumResult() {
        return luckyNumResultModel != null && luckyNumResultModel.getPrizeGold() > 0;
    }

    public boolean isReward() {
        // A missing component in any of the three fields means no reward.
        return rewardType != 0 && rewardAmount != 0 && rewardMoneyType != 0;
    }

    public boolean isPlayInteractiveGiftResult() {
        return isGiftInteractiveResult;
    }

    /**
     * 复制一个EffectPlayModel；
     */
    public static EffectPlayModel copyByOtherGiftPlayModel(EffectPlayModel effectPlayModel) {
        // gift, toUser and the maps are shared by reference rather than duplicated.
        EffectPlayModel playModel = new EffectPlayModel();
        playModel.gift = effectPlayModel.gift;
        playModel.count = effectPlayModel.count;
        playModel.mAllSeatGuestcount = effectPlayModel.mAllSeatGuestcount;
        // The sender becomes the current user, so the copy reads as self-sent. When userEnterModel
        // is copied, isFromSelf compares that model's user instead.
        playModel.fromUser = UserManager.INSTANCE.getCurrentUser();
        playModel.toUserId = effectPlayModel.toUserId;
        playModel.comboId = effectPlayModel.comboId;
        playModel.workId = effectPlayModel.workId;
        playModel.toUser = effectPlayModel.toUser;
        playModel.toSubUserId = effectPlayModel.toSubUserId;
        playModel.singingId = effectPlayModel.singingId;
        playModel.isSelectMoreUser = effectPlayModel.isSelectMoreUser;
        playModel.isSendAllSeat = effectPlayModel.isSendAllSeat;
        playModel.batchUserMap = effectPlayModel.batchUserMap;
        playModel.batchId = effectPlayModel.batchId;
        playModel.isGiftInteractiveResult = effectPlayModel.isGiftInteractiveResult;
        playModel.blindBoxInfo = effectPlayModel.blindBoxInfo;
        playModel.sendSign = effectPlayModel.sendSign;
        playModel.userEnterModel = effectPlayModel.userEnterModel;
        // Fields not set above keep their defaults. These include transactionId, the combo
        // counters, rewards, lucky results, blind-box rebate, star multiple, creatorUid and
        // giftSkin. As a result, the copy's normal-gift status depends only on
        // isGiftInteractiveResult.
        return playModel;
    }

    public boolean isSendToOwner() {
        // An unknown owner can never match, which also keeps an empty batch entry from matching.
        if (TextUtils.isEmpty(creatorUid)) {
            return false;
        }
        if (creatorUid.equals(String.valueOf(toUserId))) { // 房主是接收者
            return true;
        }
        // For example, batchId "12,34" with creatorUid "34" returns true. The default "" splits
        // into a single empty entry, which cannot match here.
        String[] batchUserIds = batchId.split(",");
        for (String batchUserId : batchUserIds) { // 根据批量送礼的用户id列表来处理
            if (batchUserId.equals(creatorUid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlayStarMultipleAnim() {
        if (starMultipleGiftBean == null) {
            return false;
        }
        return starMultipleGiftBean.isValid();
    }

    public boolean isPathAnim() {
        return gift.isNormalGift();
    }

    public boolean isDynamicEffect() {
        // Needs an animation URL that is non-null and non-empty.
        return dynamicEffectBean != null && !TextUtils.isEmpty(dynamicEffectBean.getAnimUrl());
    }

    public boolean isFromSelf() {
        BaseUserModel userInfo = UserManager.INSTANCE.getCurrentUser();
        BaseUserModel baseUserModel = fromUser;
        if (isUserEnterEffect()) { // 进场动效使用进场数据中的 UserModel
            baseUserModel = userEnterModel.userModel;
        }

        // Without a logged-in user, or without sender data, the gift is treated as someone else's.
        if (baseUserModel == null || userInfo == null) {
            return false;
        }

        return TextUtils.equals(baseUserModel.userID, userInfo.userID);
    }

    /**
     * 是否为进场动效
     */
    public boolean isUserEnterEffect() {
        return userEnterModel != null;
    }

    @Nullable
    public GiftSkin giftSkin;

    /**
     * 获取礼物播放图标，优先取礼物皮肤的icon
     */
    @Nullable
    public String playGiftIconUrl() {
        // The field is read once into a local, so the check and the return use the same skin
        // object.
        final GiftSkin giftSkin = this.giftSkin;
        if (giftSkin != null && !TextUtils.isEmpty(giftSkin.getIcon())) {
            return giftSkin.getIcon();
        }
        return gift.getPlayImageUrl();
    }

    /**
     * 获取礼物展示动效的礼物icon，优先取礼物皮肤的icon
     */
    public String getGiftIconForRealtime() {
        final GiftSkin giftSkin = this.giftSkin;
        if (giftSkin != null && !TextUtils.isEmpty(giftSkin.getIcon())) {
            return giftSkin.getIcon();
        }
        return gift.getGiftIconForRealtime();
    }

    public TravelGiftExtraBean travelGiftExtraBean;


    @Override
    public String toString() {
        return "GiftPlayModel{" + ", gift=" + gift + ", count=" + count + ", fromUser=" + fromUser + ", toUserId=" +
                toUserId + ", workId='" + workId + '\'' + ", toSubUserId=" + toSubUserId + ", batchId=" + batchId + ", comboId=" + comboId + '}';
    }

    /**
     * 获取 uid，用于打点
     */
    public String getToUidForLog() {
        if (!TextUtils.isEmpty(batchId)) {
            return batchId;
        } else {
            return toUserId + "";
        }
    }

    @NonNull
    @Override
    public EffectPlayModel clone() throws CloneNotSupportedException {
        // Object.clone copies field references only, so the clone shares gift, users, maps and
        // result beans with the original.
        EffectPlayModel effectPlayModel = (EffectPlayModel) super.clone();
        return effectPlayModel;
    }

    public static ActivityViewExtensions<Integer, int[], Float> getRealtimeAnimRes(int giftPrice, int giftCount) {
        // For example, price 50 with count 30 totals 1500, which is level 3 and selects the third
        // drawable, colour pair and factor. The factor falls from 0.9 to 0.5 as the level rises.
        // Level 1 and the default case return identical values.
        int level = EffectPlayModel.getGoldGiftLevel(giftPrice, giftCount);
        switch (level) {
            case 1:
                return new ActivityViewExtensions<>(R.drawable.y0, new int[]{ResourceUtils.getColor(
                        com.lorrenia.quasato.shared.resource.R.color.M1), ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1)}, 0.9f);
            case 2:
                return new ActivityViewExtensions<>(R.drawable.z0, new int[]{ResourceUtils.getColor(
                        com.lorrenia.quasato.shared.resource.R.color.M1), ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1)}, 0.7f);
            case 3:
                return new ActivityViewExtensions<>(R.drawable.A0, new int[]{Color.parseColor("#EFAF64"), Color.parseColor("#f43779")}, 0.6f);
            case 4:
                return new ActivityViewExtensions<>(R.drawable.B0, new int[]{Color.parseColor("#FFEE9E"), Color.parseColor("#e29b00")}, 0.5f);
            default:
                return new ActivityViewExtensions<>(R.drawable.y0, new int[]{ResourceUtils.getColor(
                        com.lorrenia.quasato.shared.resource.R.color.M1), ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1)}, 0.9f);
        }
    }

    /**
     * 是否为家族特权动画
     */
    public boolean isFamilyPrivilegeAnim() {
        return gift != null && gift.isFamilyPrivilegeAnim();
    }

    /**
     * 是否为经验卡
     */
    public boolean isKtvRoomExpCard() {
        if (gift != null) {
            // Either a gift flagged as an exp card or a positive expInfo increment counts. A null
            // gift always returns false.
            return gift.isKtvRoomExpCard() || (expInfo != null && expInfo.getIncr() > 0);
        }
        return false;
    }

    /**
     * 是否为限时卡
     */
    public boolean isKtvRoomOnlineLimitCard() {
        return gift != null && gift.isKtvRoomOnlineLimitCard();
    }

    /**
     * 是否为合并进场
     */
    public boolean isCombinedEnter() {
        return userEnterModel != null && userEnterModel.isCombinedEnter();
    }

    public boolean isFruitExtra() {
        return !TextUtils.isEmpty(fruitExtra);
    }

    public InteractiveGiftEffectConRes.InteractiveGiftEffect interactiveGiftEffect;

    public boolean isCanPlayTravelGiftAnim() {
        // Needs both the travel animation URL and the icon to be non-null and non-empty.
        return travelGiftExtraBean != null && travelGiftExtraBean.getTravelAnimationUrl() != null && travelGiftExtraBean.getTravelIcon() != null && !travelGiftExtraBean.getTravelAnimationUrl().isEmpty() && !travelGiftExtraBean.getTravelIcon().isEmpty();
    }

}
