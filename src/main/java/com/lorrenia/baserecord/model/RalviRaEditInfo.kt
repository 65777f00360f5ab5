/*
 * Keeps the publish and edit settings of a recording, with helpers for the privacy and pre-share
 * checks: privacy, sharing and invite switches, chosen friends, activity ids, and comment and
 * public status. Its Parcelable support writes one marker int and then rebuilds a default
 * instance. As a result, none of the settings pass through a Parcel.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class RalviRaEditInfo : Parcelable {
    // 1: 私密, 2: 非私密
    @c_2("is_private")
    private var isPrivate: Int = 2
    @c_2("download_status")
    var downloadStatus: Int = 0
    @c_2("is_creator_plan")
    var isCreatorPlan: Int? = null //是否计入创作者中心 0 1
    @c_2("switch_invite_fans")
    var switchInviteFans = false //是否邀请粉丝
    @c_2("current_template_id")
    var currentTemplateId = 0L //上次选中的边框id (空的时候为0)
    @c_2("switch_auto_duet_friend")
    var switchAutoDuetFriend = false //是否自动给最近一次使用的朋友发送对唱邀请

    //是否修改了录唱信息（歌词 歌名..）导致上传时必须上传音频
    @c_2("record_info_un_change")
    var recordInfoUnChange: Boolean = false

    //上传时是否修改了封面
    @c_2("has_user_set_cover")
    var hasUserSetCover: Boolean = false

    @c_2("share_type_name")
    var shareTypeName: String? = null
    @c_2("switch_drift_bottle")
    var switchDriftBottle = false //是否扔到漂流瓶

    /**
     * 是否显示在 语音 UI 里面，默认否
     */
    @c_2("switch_drift_bottle_show")
    var switchDriftBottleShow = false

    @c_2("switch_invite_family_member")
    var switchInviteFamilyMember = false //是否邀请公会成员

    @c_2("switch_invite_family_group")
    var switchInviteFamilyGroup = false //是否邀请公会合唱

    @c_2("activity_id")
    var activityIds: List<Int>? = null

    @c_2("desc")
    var desc: String? = null

    @c_2("share_friends_id_list")
    var shareFriendsIdList: MutableList<SongShareSimpleUser>? = null //选中的最近分享的用户id

    @c_2("invite_friends_id_list")
    var inviteFriendsIdList: MutableList<SongShareSimpleUser>? = null //选中的邀请用户id

    @c_2("share_type_id")
    var shareTypeId: Int = -1

    @c_2("is_switch_song_cover")
    var isSwitchSongCover = false

    //录制完保存草稿的版本号
    @c_2("save_draft_app_version")
    var saveDraftAppVersion: String? = null

    @c_2("comment_status")
    var commentStatus: Int = 0

    @c_2("ci_effect_select_position")
    var ciEffectSelectPosition: Int = 0

    @c_2("is_share_video_type")
    var isShareVideoType: Boolean = false

    @c_2("public_status")
    var publicStatus: Int = 0

    @c_2("enable_voice_volume_auto_adjust")
    var enableVoiceVolumeAutoAdjust: Boolean = true

    /**
     * 是否可以预分享
     */
    fun canPublishPreShare() : Boolean {
        // Both the default -1 and 0 return false; any other id, such as 3, returns true.
        return shareTypeId != 0 && shareTypeId != -1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only 1 counts as private. The default 2, and any other stored value, reads as not private.
     */
    fun isPrivate(): Boolean {
        return isPrivate == 1
    }

    /**
     * Stores 1 for true and 2 for false, the two codes that isPrivate() and the field comment use.
     */
    fun setPrivate(isPrivate: Boolean) {
        if (isPrivate) {
            this.isPrivate = 1
        } else {
            this.isPrivate = 2
        }
    }

    /**
     * Writes only the marker value 1. Creator.createFromParcel reads that value back and discards
     * it, so both sides must keep handling exactly one int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class Creator : Parcelable.Creator<RalviRaEditInfo> {
        override fun createFromParcel(parcel: Parcel): RalviRaEditInfo {
            parcel.readInt()
            return RalviRaEditInfo()
        }

        override fun newArray(i: Int): Array<RalviRaEditInfo?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RalviRaEditInfo> = Creator()
    }
}
