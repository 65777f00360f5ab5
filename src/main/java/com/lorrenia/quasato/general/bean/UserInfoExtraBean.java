package com.lorrenia.quasato.general.bean;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.user.model.PortraitPendantInfo;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;

/**
 * The decorations of a user that travel as the JSON "extra" of a gateway user: avatar pendant,
 * honour and verification badges, name highlight, chat bubble and seat base effects.
 */
public class UserInfoExtraBean {
    @SerializedName("portrait_pendant_info")
    public PortraitPendantInfo portraitPendantInfo;
    @SerializedName("portrait_pendant_star")
    public int portraitPendantStar = 5;
    @SerializedName("honour_icon")
    public String honourIcon;
    @SerializedName("verified_info")
    public VerifiedInfoModel verifiedInfo;
    @SerializedName("name_high_id")
    public String nameHighId;
    @SerializedName("bubble_info_id")
    public String bubbleInfoId;
    @SerializedName("barrage_info_id")
    public String barrageInfoId;
    @SerializedName("seat_base")
    public String seatBase;
    @SerializedName("ktv_new_singer_deeplink")
    public String ktvNewSingerDeeplink;
    @SerializedName("super_sid")
    public String superSid;
    @SerializedName("card_info_id")
    public String cardInfoId;
    @SerializedName("is_pro")
    public boolean isPro;
    @SerializedName("pro_name_color")
    public String proNameColor;
    @SerializedName("tail_light_entry")
    public com.lorrenia.quasato.user.model.TailLightEntry tailLightEntry;
    @SerializedName("family")
    public com.lorrenia.quasato.user.model.Family family;
    @SerializedName("nobel_privilege_info_id")
    public String nobelPrivilegeInfoId;
    @SerializedName("anchor_level")
    public com.lorrenia.quasato.user.model.AnchorLevelModel anchorLevelModel;
    /** The keys of the live rooms' exclusive settings (LiveConfig's exclusive config) that the user holds. */
    @SerializedName("room_exclusive_ids")
    public java.util.List<String> roomExclusiveIds;
    /** The icon of the user's VIP level tail light (a key no file names: a guess). */
    @SerializedName("vip_level_icon")
    public String vipLevelIcon;
}
