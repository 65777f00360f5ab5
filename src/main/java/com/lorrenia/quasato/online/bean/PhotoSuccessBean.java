/*
 * Builds a Gson-serializable record of a room id, a cover flag and a list of photo ids.
 */
package com.lorrenia.quasato.online.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoSuccessBean {

    @SerializedName("room_id")
    public long roomId;
    @SerializedName("is_cover")
    public boolean isCover;
    @SerializedName("photo_ids")
    public List<Long> photos = new ArrayList<>();

    public PhotoSuccessBean(@NonNull long roomId, @NonNull boolean isCover, @NonNull Long... photoIds) {
        this.roomId = roomId;
        this.isCover = isCover;
        // The varargs ids are appended in order; called with no ids the list stays empty, and a
        // null id in the array is added as it is.
        this.photos.addAll(Arrays.asList(photoIds));
    }

}
