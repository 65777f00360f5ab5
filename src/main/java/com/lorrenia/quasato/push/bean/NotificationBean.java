package com.lorrenia.quasato.push.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One push or local notification as the server sends it (the JSON of a push message or of a
 * local-push reply): what it says, where it leads, how it is shown (mediaType picks the layout,
 * styleBean its colours and backgrounds) and whom it is for.
 */
public class NotificationBean {
    @SerializedName("id") public String id;
    @SerializedName("type") public String type;
    @SerializedName("unique_id") public String uniqueId;
    @SerializedName("push_type") public String pushType;
    @SerializedName("local_push_id") public int localPushId;
    @SerializedName("trigger_type") public String triggerType;
    @SerializedName("trigger_sub_type") public String triggerSubType;
    @SerializedName("title") public String title;
    @SerializedName("text") public String text;
    @SerializedName("action_url") public String actionUrl;
    @SerializedName("target_image") public String targetImage;
    @SerializedName("target_user_id") public String targetUserId;
    @SerializedName("media_type") public int mediaType;
    @SerializedName("media_style") public String mediaStyle;
    @SerializedName("media_image_url") public String mediaImageUrl;
    @SerializedName("sound") public int sound;
    @SerializedName("disable_show_foreground") public boolean disableShowForeground;
    @SerializedName("style") public StyleBean styleBean;

    /** The custom look of a notification; it applies to the media types above intervalLimit. */
    public static class StyleBean {
        @SerializedName("interval_limit") public int intervalLimit;
        @SerializedName("text_style") public TextStyleBean textStyleBean;
        @SerializedName("bg_style") public BgStyleBean bgStyleBean;

        public boolean overIntervalLimit(int mediaType) {
            return mediaType > intervalLimit;
        }
    }

    /** Text colours, each a "#rrggbb" string. */
    public static class TextStyleBean {
        @SerializedName("title_color") public String titleColor;
        @SerializedName("content_color") public String contentColor;
        @SerializedName("time_color") public String timeColor;
    }

    /** Edge images of the background, and its colour ("#rrggbb") or image url. */
    public static class BgStyleBean {
        @SerializedName("bg_top_url") public String bgTopUrl;
        @SerializedName("bg_bottom_url") public String bgBottomUrl;
        @SerializedName("bg_start_url") public String bgStartUrl;
        @SerializedName("bg_end_url") public String bgEndUrl;
        @SerializedName("bg_color") public String bgColor;
    }
}
