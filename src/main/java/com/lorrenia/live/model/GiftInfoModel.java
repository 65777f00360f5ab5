package com.lorrenia.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.live.model.response.NamedGiftLabelConfig;

import java.util.List;

/**
 * A gift as the gift panel, the backpack and the effect players see it: what it costs, what kind
 * it is, how it plays, and, for a backpack item, how many are left and until when.
 */
public class GiftInfoModel {
    /** effect_type: a plain gift shown in the gift banner. */
    public static final int EFFECT_NORMAL = 0;
    /** effect_type: a gift that plays a full-screen animation from a downloaded resource. */
    public static final int EFFECT_FULL_SCREEN = 1;
    /** effect_type: a 3D gift. */
    public static final int EFFECT_3D = 2;
    /** effect_type: a thumbs-up. */
    public static final int EFFECT_THUMBS_UP = 3;
    /** effect_type: a family privilege's entrance animation. */
    public static final int EFFECT_FAMILY_PRIVILEGE = 4;

    /** category: a gift of the panel's ordinary tabs. */
    public static final int CATEGORY_NORMAL = 0;
    public static final int CATEGORY_LUCKY_COINS = 1;
    public static final int CATEGORY_BLIND_BOX = 2;
    public static final int CATEGORY_INTIMACY = 3;
    public static final int CATEGORY_NOBLE = 4;
    public static final int CATEGORY_FANS_GROUP = 5;
    public static final int CATEGORY_RELATIONSHIP_BOX = 6;

    /** props_type: not a backpack item. */
    public static final int PROPS_NONE = 0;
    /** props_type: a gift kept in the backpack. */
    public static final int PROPS_BACKPACK = 1;
    /** props_type: gift debris, merged into a gift once debrisMergeNumber pieces are owned. */
    public static final int PROPS_DEBRIS = 2;
    /** props_type: a KTV room experience card. */
    public static final int PROPS_KTV_ROOM_EXP_CARD = 3;
    /** props_type: a KTV room online-limit card. */
    public static final int PROPS_KTV_ROOM_ONLINE_LIMIT_CARD = 4;

    /** giftType: a gift that may be sent only between startTime and endTime. */
    public static final int GIFT_TYPE_LIMITED_TIME = 3;

    @SerializedName("gift_id")
    public int gift_id;
    @SerializedName("unique_key")
    public String giftKey;
    @SerializedName("gift_name")
    public String giftName = "";
    @SerializedName("gold")
    public int gold;
    @SerializedName("silver")
    public int silver;
    @SerializedName("starlight")
    public int starlight;
    @SerializedName("va_starlight")
    public int vaStarlight;
    @SerializedName("gift_num")
    public int gift_num;
    /** Seconds a combo of this gift stays open after a send. */
    @SerializedName("combo_duration")
    public int comboDuration;
    /** Seconds the gift's banner shows. */
    @SerializedName("tray_show_duration")
    public int trayShowDuration;
    /** Seconds the backpack item has left. */
    @SerializedName("remaining_time")
    public long remaining_time;
    /** When the backpack item expires, in seconds. */
    @SerializedName("expire_time")
    public long expire_time;
    /** When the backpack item was received, in seconds. */
    @SerializedName("send_time")
    public long send_time;
    @SerializedName("debris_merge_number")
    public int debrisMergeNumber;
    @SerializedName("gift_type")
    public int giftType;
    /** For a limited-time gift, in seconds. */
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("box_id")
    public int boxId;
    @SerializedName("effect_type")
    public int effectType;
    @SerializedName("category")
    public int category;
    @SerializedName("props_type")
    public int propsType;
    @SerializedName("is_lucky_gift")
    public boolean isLuckyGift;
    /** Greyed out: shown, but it can't be picked. */
    @SerializedName("is_ash")
    public boolean isAsh;
    @SerializedName("is_new")
    public boolean isNew;
    public boolean isShowNewFlag;
    public boolean isGiftEnable = true;
    @SerializedName("sound_effect")
    public int isGiftSoundEffect;
    @SerializedName("not_show_chat_msg")
    public boolean notShowChatMsg;
    @SerializedName("vip_only")
    public boolean vipOnly;
    @SerializedName("can_send_3d")
    public boolean canSend3D = true;

    /** A 3D gift's sticker type on the anchor's camera (0: the default). */
    @SerializedName("sticker_gift_type")
    public int stickerGiftType;
    @SerializedName("can_send_intimacy")
    public boolean canSendIntimacy = true;
    @SerializedName("can_play_realtime")
    public boolean canPlayRealtime;
    /** For an intimacy gift: the intimacy level that unlocks it. */
    @SerializedName("unlock_intimacy_level")
    public Integer unlockIntimacyLevel;
    /** The discounted price while the gift is on rebate; 0 when it is not. */
    @SerializedName("rebate_gold")
    public int rebateGold;
    /** The gift-level experience one of this gift adds. */
    @SerializedName("level_exp")
    public int giftLevelExp;
    @SerializedName("level_exp_desc")
    public String giftLevelExpDesc;
    @SerializedName("panel_show_name")
    public String giftPanelShowGiftName;
    /** The gift's extra settings as the server sends them (JSON): its named label. */
    @SerializedName("extra")
    public String extra;
    @SerializedName("labels")
    public List<GiftLabel> giftLabels;
    public NamedGiftLabelConfig namedLabel;
    @SerializedName("noble_extra")
    public GiftNobleExtra nobleExtra;
    @SerializedName("lock_limit")
    public GiftLockLimit lockLimit;
    @SerializedName("fans_group_extra")
    public GiftFansGroupExtra fansGroupExtra;
    @SerializedName("jump_info")
    public GiftJumpInfo giftJumpInfo;
    @SerializedName("props_format")
    public GiftPropsFormat propsFormat;
    @SerializedName("receive_info")
    private GiftReceiveInfo giftReceiveInfo;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("play_image")
    private String sourcePlayImageUrl;
    private String playImageUrl;
    @SerializedName("send_type")
    private int send_type;
    @SerializedName("scene")
    private int scene;
    @SerializedName("ids")
    private String ids;
    @SerializedName("source")
    private String source;
    @SerializedName("r_info")
    private String rInfo;
    /** Where the gift's animation resource was downloaded to, set once it is. */
    private String localFilePath;
    @SerializedName("explain")
    public GiftExplain giftExplain;
    /** The skin the panel shows for this gift, once the user picked one. */
    public com.lorrenia.live.model.response.GiftSkin showGiftPanelSkin;
    /** The relationship box this gift stands for, when it is one. */
    private GiftRelationshipBox giftRelationshipBox;

    public GiftRelationshipBox getGiftRelationshipBox() {
        return giftRelationshipBox;
    }

    public void setGiftRelationshipBox(GiftRelationshipBox giftRelationshipBox) {
        this.giftRelationshipBox = giftRelationshipBox;
    }

    /** A label on the gift's cell: text on a nine-patch icon (type 1), text on a colour (type 2), else an image. */
    public static class GiftLabel {
        @SerializedName("type")
        public int type;
        @SerializedName("text")
        public String text;
        @SerializedName("icon")
        public String icon;
        @SerializedName("bg_color")
        public String bgColor;
        /** The label that marks a new gift, shown only while the gift counts as new. */
        @SerializedName("is_new_flag")
        public boolean isNewFlag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGiftIcon() {
        return iconUrl;
    }

    /** The image an effect shows: one set for this play, else the gift's own. */
    public String getPlayImageUrl() {
        return playImageUrl != null ? playImageUrl : sourcePlayImageUrl;
    }

    public void setPlayImageUrl(String playImageUrl) {
        this.playImageUrl = playImageUrl;
    }

    public void resetPlayImageUrlFromSource() {
        playImageUrl = null;
    }

    public String getGiftIconForRealtime() {
        String play = getPlayImageUrl();
        return TextUtils.isEmpty(play) ? iconUrl : play;
    }

    public boolean isCanPlayRealtime() {
        return canPlayRealtime;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getIds() {
        return ids;
    }

    public String getSource() {
        return source;
    }

    public String getRInfo() {
        return rInfo;
    }

    /** What one gift costs: its gold, or its silver when it has no gold price. */
    public int getGiftPrice() {
        return gold > 0 ? gold : silver;
    }

    public boolean isSilverGift() {
        return gold <= 0 && silver > 0;
    }

    public boolean isFreeGift() {
        return gold <= 0 && silver <= 0;
    }

    /** A gift that gives the receiver starlight. */
    public boolean isStarlightGift() {
        return starlight > 0;
    }

    public boolean isBackPack() {
        return propsType == PROPS_BACKPACK;
    }

    public boolean isDesbrisGift() {
        return propsType == PROPS_DEBRIS;
    }

    public boolean isKtvRoomExpCard() {
        return propsType == PROPS_KTV_ROOM_EXP_CARD;
    }

    public boolean isKtvRoomOnlineLimitCard() {
        return propsType == PROPS_KTV_ROOM_ONLINE_LIMIT_CARD;
    }

    public boolean isBaggageGoldGift() {
        return isBackPack() && gold > 0;
    }

    public boolean isBaggageSilverGift() {
        return isBackPack() && isSilverGift();
    }

    public boolean isNormalGift() {
        return effectType == EFFECT_NORMAL;
    }

    public boolean isFullScreenGift() {
        return effectType == EFFECT_FULL_SCREEN;
    }

    /** A full-screen gift plays an animation file that has to be downloaded first. */
    public boolean isFullGiftAnim() {
        return effectType == EFFECT_FULL_SCREEN;
    }

    public boolean is3DGift() {
        return effectType == EFFECT_3D;
    }

    public boolean isThumpsUp() {
        return effectType == EFFECT_THUMBS_UP;
    }

    public boolean isFamilyPrivilegeAnim() {
        return effectType == EFFECT_FAMILY_PRIVILEGE;
    }

    public boolean isLuckyCoins() {
        return category == CATEGORY_LUCKY_COINS;
    }

    public boolean isBlindBoxGift() {
        return category == CATEGORY_BLIND_BOX;
    }

    public boolean isIntimacyGift() {
        return category == CATEGORY_INTIMACY;
    }

    public boolean isNobleGift() {
        return category == CATEGORY_NOBLE;
    }

    /** On a real rebate the price paid is below the gift's own gold, which the cell shows struck out. */
    public boolean isValidRebate() {
        return rebateGold > 0 && rebateGold < gold;
    }

    public boolean isFansGroupGift() {
        return category == CATEGORY_FANS_GROUP;
    }

    public boolean isRelationshipBoxGift() {
        return category == CATEGORY_RELATIONSHIP_BOX;
    }

    public boolean isCanSend3DGift() {
        return canSend3D;
    }

    public boolean isCanSendIntimacyGift() {
        return canSendIntimacy;
    }

    public boolean isValidVipGift() {
        return vipOnly;
    }

    public boolean isHaveNewLabel() {
        return isNew;
    }

    /** A gift that can be picked in the panel: not greyed out and enabled. */
    public boolean isCanSelect() {
        return !isAsh && isGiftEnable;
    }

    /** For a limited-time gift: now lies between its start and end times. */
    public boolean isValidTime() {
        long now = System.currentTimeMillis() / 1000;
        return now >= startTime && now <= endTime;
    }

    /** The same gift, and for a backpack item the same item (same expiry). */
    public boolean isSameGift(GiftInfoModel other) {
        return other != null && other.gift_id == gift_id && other.expire_time == expire_time
                && TextUtils.equals(other.giftKey, giftKey);
    }
}
