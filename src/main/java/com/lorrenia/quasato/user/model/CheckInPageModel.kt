package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/**
 * The daily check-in page (`user/check-in`): the award's title picture and the user's award count, the week's awards
 * (each marked once checked in), whether today is checked in and how many days are, the notes, and the VIP offer's text.
 * The keys are guesses: no file of the first commit names them.
 */
class CheckInPageModel {
    @SerializedName("award_title_image") var checkInAwardTitleImage: String? = null
    @SerializedName("award_num") var checkInAwardNum: Int? = null
    @SerializedName("award_list") var checkInAwardList: List<Award?>? = null
    @SerializedName("have_checked_in") var haveCheckedIn: Boolean? = null
    @SerializedName("have_checked_count") var haveCheckedCount: Int? = null
    @SerializedName("note_list") var checkInNoteList: List<String>? = null
    @SerializedName("vip_description") var vipDescription: String? = null

    /** One day's award: its picture, its text and whether that day is checked in. */
    class Award {
        @SerializedName("image") var image: String? = null
        @SerializedName("text") var text: String? = null
        @SerializedName("have_checked_in") var haveCheckedIn: Boolean = false
    }
}
