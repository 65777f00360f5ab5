/*
 * Gson fills the private fields from a message item's JSON by their @SerializedName keys, and the
 * getters hand them to the list code. A field whose key is absent keeps Java's default: 0, false
 * or null. When the payload gives parallel userIds, userNames and userAvatars lists instead of a
 * "users" array, assemble pairs them into messageUserBeanList. setType and setText let a row be
 * built by hand, and showSpaceLine is set by the list code, never by JSON.
 */
package com.lorrenia.quasato.message.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One item of a message list as the API sends it; BaseModel subclasses convert it. */
public class MessageItemBean {
    /**
     * A plain int, so a missing "type" reads as 0, not as absent.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("subtype")
    private String subtype;
    /**
     * Kept as the raw number the API sends; no unit is applied here.
     */
    @SerializedName("created_on")
    private long createdOn;
    @SerializedName("text")
    private String text;
    @SerializedName("redirect_url")
    private String redirectUrl;
    /**
     * The first of three lists read in parallel by index in assemble; the ids set how many users
     * there are.
     */
    @SerializedName("user_ids")
    private List<String> userIds;
    @SerializedName("user_names")
    private List<String> userNames;
    @SerializedName("user_avatars")
    private List<String> userAvatars;
    /**
     * Filled straight from a "users" array when the payload has one; otherwise it stays null until
     * assemble builds it.
     */
    @SerializedName("users")
    private List<MessageUserBean> messageUserBeanList;
    @SerializedName("recording_id")
    private String recId;
    @SerializedName("song_pic")
    private String songPic;
    @SerializedName("song_name")
    private String songName;
    @SerializedName("cover")
    private String cover;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("record_grade")
    private String recordGrade;
    @SerializedName("rcmd_text")
    private String rCmdText;
    @SerializedName("is_new_friend")
    private boolean isNewFriend;
    @SerializedName("user_desc")
    private String userDesc;
    @SerializedName("chorus_task_desc")
    private String chorusTaskDesc;
    @SerializedName("official_suggest_text")
    private String officialSuggestText;
    @SerializedName("show_text")
    private String showText;

    @SerializedName("total_user_num")
    private int totalUserNum;
    @SerializedName("ranking_num")
    private int rankingNum;
    @SerializedName("comment_num")
    private int commentNum;
    @SerializedName("cover_num")
    private int coverNum;
    @SerializedName("recording_num")
    private int recordingNum;
    @SerializedName("user_num")
    private int userNum;
    /**
     * A string, unlike the int counts around it, so it is passed on as sent and not parsed here.
     */
    @SerializedName("gift_num")
    private String giftNum;
    @SerializedName("gift_name")
    private String giftName;
    @SerializedName("objects")
    private List<MessageObjectBean> objects;
    @SerializedName("gifts")
    private List<MessageGiftBean> gifts;
    @SerializedName("is_followed")
    private boolean isFollowed;
    @SerializedName("song_id")
    private String songId;
    @SerializedName("current_gift_num")
    private int currentGiftNum;
    @SerializedName("total_gift_num")
    private int totalGiftNum;

    /**
     * An Integer, so a missing "style_type" is null and can be told apart from 0.
     */
    @SerializedName("style_type")
    private Integer styleType;
    @SerializedName("button_value")
    private String buttonValue;
    @SerializedName("follow_user_id")
    private String followUserId;
    @SerializedName("c_deeplink")
    private String cDeeplink;
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("is_read")
    private boolean isRead;
    /**
     * transient: Gson neither reads nor writes it, so it is false after parsing until
     * setIsShowSpaceLine sets it.
     */
    private transient boolean showSpaceLine;
    @SerializedName("biz_code")
    private String bizCode;
    @SerializedName("rewards")
    private List<MessageAwardBean> rewards;
    @SerializedName("secondary_agent")
    private com.lorrenia.quasato.message.model.system.SystemInviteSecondaryAgentModel.Bean secondaryAgent;

    @SerializedName("user")
    private com.lorrenia.quasato.user.model.FriendUserModel user;
    @SerializedName("button")
    private MessageButtonBean button;

    @SerializedName("recording_tags")
    private java.util.List<com.lorrenia.quasato.general.bean.RecordingRankTagBean> recordingTags;

    @SerializedName("is_friend")
    private boolean isFriend;

    /** Pairs userIds with userNames and userAvatars into messageUserBeanList when the payload gave only the lists. */
    public void assemble() {
        // Returns at once when a "users" array was given or there are no ids, so a second call
        // changes nothing.
        if (messageUserBeanList != null || userIds == null) return;
        List<MessageUserBean> users = new ArrayList<>();
        // A shorter names or avatars list gives null for the missing indexes. Example: ids [a, b]
        // with names [x] gives users (a, x) and (b, null), both without avatars if userAvatars is
        // null.
        for (int i = 0; i < userIds.size(); i++) {
            MessageUserBean user = new MessageUserBean(userIds.get(i),
                    userNames != null && i < userNames.size() ? userNames.get(i) : null);
            user.setAvatar(userAvatars != null && i < userAvatars.size() ? userAvatars.get(i) : null);
            users.add(user);
        }
        // Replaces the null list only here, so callers see either the given users or the assembled
        // ones.
        messageUserBeanList = users;
    }

    /**
     * 0 when the JSON had no "type" and setType was not called.
     */
    public int getType() { return type; }
    /** A section row's type and text (the following list's date headers). */
    public void setType(int type) { this.type = type; }
    public void setText(String text) { this.text = text; }
    public String getSubtype() { return subtype; }
    public long getCreatedOn() { return createdOn; }
    public String getText() { return text; }
    public String getRedirectUrl() { return redirectUrl; }
    public List<String> getUserIds() { return userIds; }
    public List<String> getUserNames() { return userNames; }
    /**
     * Null when the payload had no "users" array and assemble has not run, or when it also had no
     * "user_ids".
     */
    public List<MessageUserBean> getMessageUserBeanList() { return messageUserBeanList; }
    public String getRecId() { return recId; }
    public String getSongPic() { return songPic; }
    public String getSongName() { return songName; }
    public String getCover() { return cover; }
    public String getMediaType() { return mediaType; }
    public String getRecordGrade() { return recordGrade; }
    public String getRCmdText() { return rCmdText; }
    public boolean isNewFriend() { return isNewFriend; }
    public String getUserDesc() { return userDesc; }
    public String getChorusTaskDesc() { return chorusTaskDesc; }
    public String getOfficialSuggestText() { return officialSuggestText; }
    public String getShowText() { return showText; }
    public int getTotalUserNum() { return totalUserNum; }
    public int getRankingNum() { return rankingNum; }
    public int getCommentNum() { return commentNum; }
    public int getCoverNum() { return coverNum; }
    public int getRecordingNum() { return recordingNum; }
    public int getUserNum() { return userNum; }
    public String getGiftNum() { return giftNum; }
    public String getGiftName() { return giftName; }
    public List<MessageObjectBean> getObjects() { return objects; }
    public List<MessageGiftBean> getGifts() { return gifts; }
    public boolean isFollowed() { return isFollowed; }
    public String getSongId() { return songId; }
    public int getCurrentGiftNum() { return currentGiftNum; }
    public int getTotalGiftNum() { return totalGiftNum; }
    /**
     * Null means the key was absent; callers must check before unboxing.
     */
    public Integer getStyleType() { return styleType; }
    public String getButtonValue() { return buttonValue; }
    public String getFollowUserId() { return followUserId; }
    public String getCDeeplink() { return cDeeplink; }
    public long getUpdateTime() { return updateTime; }
    /**
     * False when "is_read" is missing, so such a row counts as unread.
     */
    public boolean getIsRead() { return isRead; }
    /** Whether the row shows the divider under it (the last row of its read or unread group). */
    public boolean isShowSpaceLine() { return showSpaceLine; }
    /**
     * Set by the code that groups rows, not by parsing, because the field is transient.
     */
    public void setIsShowSpaceLine(boolean showSpaceLine) { this.showSpaceLine = showSpaceLine; }
    public String getBizCode() { return bizCode; }
    public List<MessageAwardBean> getRewards() { return rewards; }
    public com.lorrenia.quasato.message.model.system.SystemInviteSecondaryAgentModel.Bean getSecondaryAgent() { return secondaryAgent; }
    public com.lorrenia.quasato.user.model.FriendUserModel getUser() { return user; }
    public MessageButtonBean getButton() { return button; }
    public java.util.List<com.lorrenia.quasato.general.bean.RecordingRankTagBean> getRecordingTags() { return recordingTags; }
    /**
     * False when "is_friend" is missing; it is separate from isNewFriend and isFollowed, which
     * come from their own keys.
     */
    public boolean isFriend() { return isFriend; }
}
