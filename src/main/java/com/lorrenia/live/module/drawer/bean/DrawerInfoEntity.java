/*
 * Holds one drawer item: its type code, its display rules, the way it opens and its badge state.
 * Fields tagged with @SerializedName come from JSON keys, while the bubble, unread count, resource
 * id and dynamic fields carry no tag and each has a setter. Each group of constants lists the
 * codes one field takes. showStyle is compared with SHOW_STYLE, show with SHOW_TYPE, location with
 * LOCATION and typeKey with ITEM_TYPE_URL_TYPE.
 */
package com.lorrenia.live.module.drawer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrawerInfoEntity {
    /**
     * The item type codes are neither contiguous nor in order: VC_MODE 40 is declared after
     * LEO_MODE 41, and SHARE 29 sits apart from the rest. Check a code by its value, not by its
     * place in the list.
     */
    public static final int ITEM_TYPE_SOUND_EFFECT = 0;
    public static final int ITEM_TYPE_BACKGROUND_MUSIC = 1;
    public static final int ITEM_TYPE_ROOM_INFO = 2;
    public static final int ITEM_TYPE_ROOM_REPORT = 3;
    public static final int ITEM_TYPE_URL = 4;
    public static final int ITEM_TYPE_STORE = 5;
    public static final int ITEM_TYPE_NOBLE = 6;
    public static final int ITEM_TYPE_AUDIO_RESET = 7;
    public static final int ITEM_TYPE_GIFT_CHALLENGE = 8;
    public static final int ITEM_TYPE_MULTI_VOICE_SING = 10;
    public static final int ITEM_TYPE_TURNTABLE = 12;
    public static final int ITEM_TYPE_KTV_NEW_USER_GUIDE = 23;
    public static final int ITEM_TYPE_SHIELD_ANIM = 24;
    public static final int ITEM_TYPE_SEAT_EMOJI = 31;
    public static final int ITEM_TYPE_EAR_BACK = 32;
    public static final int ITEM_TYPE_WATCH_VIDEO = 33;
    public static final int ITEM_TYPE_ROOM_PK = 34;
    public static final int ITEM_TYPE_RELATION_MODE = 35;
    public static final int ITEM_TYPE_SHAER_SONGS = 36;
    public static final int ITEM_TYPE_COLL_STAGE = 37;
    public static final int ITEM_TYPE_MESSAGE = 38;
    public static final int ITEM_TYPE_CONTROL_CENTER = 39;
    public static final int ITEM_TYPE_LEO_MODE = 41;
    public static final int ITEM_TYPE_VC_MODE = 40;
    public static final int ITEM_TYPE_MAGIC_STAGE_EFFECT = 42;
    public static final int ITEM_TYPE_BLOCK_WORD = 45;
    public static final int ITEM_TYPE_CHARGE = 46;
    public static final int ITEM_TYPE_MAGIC_EMOJI = 54;
    public static final int ITEM_TYPE_APPLY_MIC_LIST = 55;
    public static final int ITEM_TYPE_CHANGE_SEAT_MODE = 56;
    public static final int ITEM_TYPE_TEAM_FIGHT = 57;
    public static final int ITEM_TYPE_TEAM_DANMU = 59;
    public static final int ITEM_TYPE_SINGING_KING_CHALLENGE = 61;
    public static final int ITEM_TYPE_SUD_GAME = 62;

    public static final int ITEM_TYPE_SHARE = 29;

    public static final String ITEM_TYPE_NUMBER_BOM_KEY = "_Number Bomb";

    public static final String ITEM_TYPE_URL_TYPE_LIVE = "1";
    public static final String ITEM_TYPE_URL_TYPE_KTV = "2";

    /**
     * LOCATION_ALL adds 0 to the 1, 2 and 3 documented on the location field.
     */
    public static final int LOCATION_ALL = 0;
    public static final int LOCATION_NORMAL_SEAT = 1;
    public static final int LOCATION_HOST_SEAT = 2;
    public static final int LOCATION_ANY_SEAT = 3;

    public static final int SHOW_STYLE_FULL_SCREEN = 0;
    public static final int SHOW_STYLE_HALF_SCREEN = 1;

    /**
     * The SHOW_TYPE values match the 0, 1 and 2 documented on the show field.
     */
    public static final int SHOW_TYPE_ALL = 0;
    public static final int SHOW_TYPE_KTV = 1;
    public static final int SHOW_TYPE_CHAT = 2;

    /**
     * icon对应的资源图标id
     */
    @SerializedName("icon_id")
    private int iconId;
    /**
     * 抽屉项文本
     */
    @SerializedName("name")
    private String name;
    /**
     * 使用是否全屏：1半屏/0全屏
     */
    @SerializedName("show_style")
    private int showStyle;
    /**
     * 0全部/1仅KTV/2仅聊天
     */
    @SerializedName("show")
    private int show;
    /**
     * 1普通位/2主麦/3任意位
     */
    @SerializedName("location")
    private int location;
    /**
     * category is an int here, unlike the string Category constants in PendantInfoModel.
     */
    @SerializedName("category")
    private int category;
    /**
     * 1直播/2KTV
     */
    @SerializedName("type_key")
    public String typeKey;
    /**
     * 所有可见角色
     */
    @SerializedName("room_role_limit")
    private List<Integer> roleLimit;
    /**
     * 分类
     */
    @SerializedName("tab_id")
    private int tabId;
    /**
     * url地址
     */
    @SerializedName("url")
    private String url;
    /**
     * 侧边栏图标
     */
    @SerializedName("image")
    private String image;
    /**
     * 是否显示气泡
     */
    private boolean isShowBubble;
    /**
     * 气泡内容
     */
    private String bubbleContent;
    /**
     * 红点提示
     */
    @SerializedName("is_red")
    private boolean showRedDot;
    /**
     * 未读消息数量
     */
    private int unReadCount = 0;
    private int resId;
    /**
     * 是否是动态加载的抽屉
     */
    private boolean isDynamic = false;

    /**
     * Returns the value read from icon_id, which is a different field from resId.
     */
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Compares with the literal 1, which equals SHOW_STYLE_HALF_SCREEN. Any other value, including
     * an unknown code, counts as full screen.
     */
    public boolean isShowInHalfScreen() {
        return showStyle == 1;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    /**
     * Returns the raw code, which callers compare with SHOW_TYPE_ALL, SHOW_TYPE_KTV or
     * SHOW_TYPE_CHAT.
     */
    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * Returns the raw code from the location key, which callers compare with the LOCATION
     * constants.
     */
    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity. It is null
     * when the JSON omits room_role_limit.
     */
    public List<Integer> getRoleLimit() {
        return roleLimit;
    }

    public void setRoleLimit(List<Integer> roleLimit) {
        this.roleLimit = roleLimit;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowBubble() {
        return isShowBubble;
    }

    public void setShowBubble(boolean showBubble) {
        isShowBubble = showBubble;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public void setBubbleContent(String bubbleContent) {
        this.bubbleContent = bubbleContent;
    }

    /**
     * unReadCount starts at 0, and setUnReadCount replaces it rather than adding to it.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }
}
