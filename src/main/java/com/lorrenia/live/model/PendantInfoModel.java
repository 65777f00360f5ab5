/*
 * Holds one pendant entry as Gson parses it from JSON, plus two view-state flags, and derives
 * local file names from image_url. getResourceFileName and getZipFileName both cut image_url at
 * its last slash, so for "a/b/pendant.zip" they return "pendant" and "pendant.zip". The three
 * is...StateType checks compare image_type with the Type constants.
 */
package com.lorrenia.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PendantInfoModel {

    @SerializedName("activity_id")
    public long activityId;
    @SerializedName("image_url")
    public String image_url;
    @SerializedName("small_image_url")
    public String small_image_url;
    @SerializedName("resource_id")
    public String resourceId;

    @SerializedName("image_type")
    public String image_type;
    @SerializedName("h5_url")
    public String h5Url;

    @SerializedName("id")
    public String id;

    @SerializedName("extra")
    public PendantExtraModel extra;

    @SerializedName("jump_target_type")
    public String jump_target_type;
    @SerializedName("jump_target")
    public String jump_target;

    @SerializedName("r_info")
    public String rInfo;

    public boolean isLottieShowed = false;      // lottie动画是否播放过
    public boolean isExpand = true;


    /**
     * Returns the text between the last slash and the last dot. It returns the whole image_url
     * when that lacks either character, and an empty string when image_url is null or empty.
     */
    public String getResourceFileName() {
        if (!TextUtils.isEmpty(image_url)) {
            if (image_url.contains("/") && image_url.contains(".")) {
                return image_url.substring(image_url.lastIndexOf("/") + 1, image_url.lastIndexOf("."));
            }
            return image_url;
        } else {
            return "";
        }
    }

    /**
     * Unlike getResourceFileName, this keeps the extension. For a non-empty image_url with no
     * slash it returns an empty string instead of the whole value.
     */
    public String getZipFileName() {
        if (!TextUtils.isEmpty(image_url) && image_url.contains("/")) {
            return image_url.substring(image_url.lastIndexOf("/") + 1);
        } else {
            return "";
        }
    }

    /**
     * TextUtils.equals treats a null image_type as unequal to every constant, so a null type
     * passes none of these three checks.
     */
    public boolean isLottieStateType() {
        return TextUtils.equals(image_type, Type.LOTTIE_STATE);
    }

    public boolean isH5StateType() {
        return TextUtils.equals(image_type, Type.H5_STATE);
    }

    public boolean isStaticStateType() {
        return TextUtils.equals(image_type, Type.STATIC_STATE);
    }

    public interface Type {
        String LOTTIE_STATE = "lottieState";
        String STATIC_STATE = "staticState";
        String H5_STATE = "h5State";
        String DYNAMIC_STATE = "dynamicState";
    }

    public interface JumpType {
        String SHOP = "shop";
        String HTML = "h5";
        String DEEPLINK = "other";
    }

    public interface Category {
        String LIVE = "live";
        String KTV_ROOM = "ktv_room";
        String STAND_VIDEO = "stand_video";
        String FAMILY = "family";
        String RECORDING_PLAY = "recording_play";
    }
}
