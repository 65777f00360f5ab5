/*
 * Maps a Gson response for a trend feed page onto a BaseResponseBean subclass: the feed items and
 * item cards, tab labels with the selected index, family buttons, community list, playlist,
 * introduction, texts and a paging callback. Fields that Gson fills into private properties are
 * read through getter methods, so callers can read them but cannot replace them after parsing.
 */
package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.network.model.BaseResponseBean
import com.lorrenia.quasato.familyinterface.bean.MomentFamilyButtonBean
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.newsing.bean.AppreciationPlugBean

class TrendResponseModel : BaseResponseBean() {

    @SerializedName("buttons")
    var momentFamilyButtons: List<MomentFamilyButtonBean>?=null
    @SerializedName("my_community_list")
    private var myCommunityList: List<BasicCommunityInfo>? = null

    @SerializedName("self_sm")
    var myRecordingOnRank: TrendResponseItemModel? = null

    @SerializedName("labels")
    var tabLabels: List<TrendTabLabel>? = null

    /**
     * Index into tabLabels; it stays 0 when the key is missing, and nothing here checks it against
     * the list's size.
     */
    @SerializedName("cur_label_index")
    var currentLabelIndex: Int = 0

    @SerializedName("playlist")
    private var playList: List<AppreciationPlugBean>? = null

    /**
     * Starts at 0 and keeps that value when "total" is missing, but an explicit JSON null sets it
     * to null because the type is nullable.
     */
    @SerializedName("total")
    var postNum: Int? = 0

    /**
     * Gson fills this from "items" or, failing that, from "feed_list"; if both keys appear, the
     * one read last wins.
     */
    @SerializedName("items", alternate = arrayOf("feed_list"))
    var feedList: List<TrendResponseItemModel>? = null

    /** The cursor of the next page (none on the last one). */
    @SerializedName("callback")
    var callback: String? = null

    @SerializedName("introduction")
    private var introduction: IntroductionBean? = null

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("no_data_text")
    private var noMoreDataText: String? = null

    /**
     * Copied as-is from "ctl_btn_times" as string keys mapped to Long values; null when the key is
     * missing.
     */
    @SerializedName("ctl_btn_times")
    private var controlButtonsUpdateTimes: HashMap<String, Long>? = null

    /**
     * Nullable so that a missing key stays null instead of becoming false.
     */
    @SerializedName("show_gesture_guidance")
    var showGestureGuidance: Boolean? = null

    @SerializedName("tips")
    var tips: String? = null

    @SerializedName("self_role_id")
    var selfRoleId: Int? = null

    @SerializedName("items_card")
    var itemCard: List<FamilySingItemCard>? = null

    fun getMyCommunityList(): List<BasicCommunityInfo>? {
        return myCommunityList
    }

    fun getPlayList(): List<AppreciationPlugBean>? {
        return playList
    }

    fun getIntroduction(): IntroductionBean? {
        return introduction
    }

    fun getTitle(): String? {
        return title
    }

    fun getNoMoreDataText(): String? {
        return noMoreDataText
    }

    fun getControlButtonsUpdateTimes(): HashMap<String, Long>? {
        return controlButtonsUpdateTimes
    }
}
