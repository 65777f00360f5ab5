/*
 * Holds an entry that Gson parses from the keys is_group, profile_image, stage_name and sid, plus
 * an id, on top of BaseResponse. equals and hashCode use the same five fields, so equal models
 * hash alike and can serve as set or map keys.
 */
package com.lorrenia.recorderinterfacelib.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.mvvm.http.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class BaseFriendModel extends BaseResponse {

    /**
     * If is_group or sid is absent from the JSON, Gson leaves these primitives at false and 0.
     */
    @Nullable
    @SerializedName("is_group")
    public boolean isGroup;
    @Nullable
    @SerializedName("profile_image")
    public String profileImage;
    @Nullable
    @SerializedName("stage_name")
    public String stageName;
    @Nullable
    @SerializedName("sid")
    public long sid;

    public String id;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact-class check means a subclass instance never equals a BaseFriendModel, even
        // when every field is identical.
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        BaseFriendModel tempModel = (BaseFriendModel) obj;

        // TextUtils.equals treats two null strings as equal, so models with a null id, name or
        // image can still match.
        boolean isNull = TextUtils.equals(this.id, tempModel.id)
                && TextUtils.equals(this.stageName, tempModel.stageName)
                && TextUtils.equals(this.profileImage, tempModel.profileImage)
                && isGroup == tempModel.isGroup
                && this.sid == tempModel.sid;

        return isNull;
    }

    @Override
    public int hashCode() {
        // isGroup is added to the id hash before the first multiplication
        int result = (id != null ? id.hashCode() : 0) + (isGroup ? 1 : 0);
        result = 31 * result + (stageName != null ? stageName.hashCode() : 0);
        result = 31 * result + (profileImage != null ? profileImage.hashCode() : 0);
        // sid is hashed as its decimal text; for example, 42 hashes as "42".hashCode().
        result = 31 * result + String.valueOf(sid).hashCode();
        return result;
    }

}
