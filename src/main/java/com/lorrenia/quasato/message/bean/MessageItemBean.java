package com.lorrenia.quasato.message.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One item of a message list as the API sends it; BaseModel subclasses convert it. */
public class MessageItemBean {
    @SerializedName("type")
    private int type;
    @SerializedName("subtype")
    private String subtype;
    @SerializedName("created_on")
    private long createdOn;
    @SerializedName("text")
    private String text;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("user_ids")
    private List<String> userIds;
    @SerializedName("user_names")
    private List<String> userNames;
    @SerializedName("user_avatars")
    private List<String> userAvatars;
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

    /** Pairs userIds with userNames and userAvatars into messageUserBeanList when the payload gave only the lists. */
    public void assemble() {
        if (messageUserBeanList != null || userIds == null) return;
        List<MessageUserBean> users = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {
            MessageUserBean user = new MessageUserBean(userIds.get(i),
                    userNames != null && i < userNames.size() ? userNames.get(i) : null);
            user.setAvatar(userAvatars != null && i < userAvatars.size() ? userAvatars.get(i) : null);
            users.add(user);
        }
        messageUserBeanList = users;
    }

    public int getType() { return type; }
    public String getSubtype() { return subtype; }
    public long getCreatedOn() { return createdOn; }
    public String getText() { return text; }
    public String getRedirectUrl() { return redirectUrl; }
    public List<String> getUserIds() { return userIds; }
    public List<String> getUserNames() { return userNames; }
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
}
