/*
 * Carries one user card photo entry as Gson parses it. It holds the photo, user and recording IDs
 * and the imgUrl and cloudUrl strings, and every field may be null.
 */
package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

class ChatPrivateUserCardPhoto(

    @SerializedName("photo_id")
    var photoId: String?,

    @SerializedName("user_id")
    var userId: String?,

    @SerializedName("recording_id")
    var recordingId: String?,

    @SerializedName("img_url")
    var imgUrl: String?,

    @SerializedName("cloud_url")
    var cloudUrl: String?
)
