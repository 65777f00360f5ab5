/*
 * Holds the home-screen popup response: a list of popup payloads, a list of per-key display limits
 * and an optional interval. The whole tree can be passed through a Parcel. `checkOutSupportPopup`
 * keeps only the payloads whose key is one of the listed keys or starts with the operational
 * prefix. Each `writeToParcel` and its matching `CREATOR` must touch fields in exactly the same
 * order, because a Parcel is read positionally. Nullable numbers and some nested objects are
 * stored as a 0/1 presence flag followed by the value; the other nested objects go through
 * `writeParcelable`/`readParcelable`.
 */
package com.lorrenia.quasato.mainpopup

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.bean.HeartbeatNewUserPopupBeanWrapper
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.guide.family.bean.JoinFamilyGuideModel
import com.lorrenia.quasato.guide.ktv.bean.KtvGuideData
import com.lorrenia.quasato.share.model.NewUserDiscountData
import com.lorrenia.quasato.share.model.ProPromotionPopupData
import com.lorrenia.quasato.shared.models.bean.OpenPromotionDialogBean
import com.lorrenia.quasato.user.level.LevelUpInfoModel
import com.lorrenia.quasato.user.level.TaskCenterDialogBean
import com.lorrenia.quasato.user.model.BreakIceData
import com.lorrenia.quasato.user.model.H5CustomData
import com.lorrenia.quasato.user.model.MedalGainModel
import com.lorrenia.quasato.user.model.OldUserDialogReturnDialogBean
import com.lorrenia.quasato.user.model.PopupDetailNotifyGuide
import com.lorrenia.quasato.user.model.PopupTrialUserData
import com.lorrenia.quasato.user.model.PushNotifyOpenModel
import he.c_2

/**
 * 首页弹窗配置
 */
data class MainPopupConfig(@c_2("popup_data") val popupData: List<PopupData>? = null,
                           @c_2("popup_config") val popupConfig: List<PopupConfig>? = null,
                           @c_2("interval") val interval: Long? = null
) : BaseResponse(), Parcelable {
    /**
     * Holds the popup key constants, the Parcel factory, and the key list used by
     * `checkOutSupportPopup`.
     */
    companion object {

        /**
         * 特别指定的几个 key 与运营管控的 key 前缀
         */
        const val POPUP_KEY_BREAK_ICE = "break_ice"
        const val POPUP_KEY_FAMILY_RECOMMEND = "join_family"
        const val POPUP_KEY_KTV_GUIDE = "join_ktv"
        const val POPUP_KEY_LEVEL_UP = "upgrade_level"
        const val POPUP_KEY_HEARTBEAT_CHORUS_GUIDE = "heartbeat_chorus_guide"
        const val POPUP_KEY_TASK_CENTER_REWARD_DIALOG = "task_center_reward_dialog"
        const val POPUP_KEY_OLD_USER_RETURN_DIALOG = "active_user_gift"
        /**
         * Operational popups have no fixed key; any key that starts with this string passes the
         * filter, for example "backend_popup_spring".
         */
        const val POPUP_KEY_OPERATIONAL_PREFIX = "backend_popup_"
        const val POPUP_KEY_NEW_MEDAL = "new_medal"
        const val POPUP_KEY_H5_CUSTOM = "h5_custom"
        const val POPUP_KEY_TRIAL_USER = "trial_user"
        const val POPUP_KEY_NOTIFY_GUIDE = "enable_notify"
        const val POPUP_KEY_SLIDER_VALIDATE = "slider_validate"
        const val POPUP_KEY_PRO_PROMOTION = "pro_promotion"
        /**
         * This is matched as a whole string like every other entry, so it does not collide with
         * "pro_promotion" even though it starts with it.
         */
        const val POPUP_KEY_NEW_USER_DISCOUNT = "pro_promotion_delay_show"

        /**
         * Mirrors `writeToParcel`: for each list a flag, a size and the elements, then a flag and
         * a long for `interval`.
         */
        @JvmField val CREATOR: Parcelable.Creator<MainPopupConfig> = object : Parcelable.Creator<MainPopupConfig> {
            override fun createFromParcel(parcel: Parcel): MainPopupConfig {
                // 列表以 "是否为空" 标记 + 长度 + 元素 的形式写入
                val popupData = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<PopupData>(size)
                    for (i in 0 until size) {
                        // Elements are read with `PopupData.CREATOR` directly and carry no class
                        // header, because `writeToParcel` writes them with `data.writeToParcel`
                        // rather than `writeParcelable`.
                        list.add(PopupData.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val popupConfig = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<PopupConfig>(size)
                    for (i in 0 until size) {
                        list.add(PopupConfig.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                // The flag is read first. If it is 0, no long was written and the reader must not
                // consume one.
                val interval = if (parcel.readInt() != 0) parcel.readLong() else null
                return MainPopupConfig(popupData, popupConfig, interval)
            }

            override fun newArray(size: Int): Array<MainPopupConfig?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Lists the 14 keys matched exactly; the operational prefix is left out because it is
         * matched with `startsWith`. A new popup key must be added here, or `checkOutSupportPopup`
         * drops its payloads.
         */
        private val PARTICULAR_POPUP_KEYS = listOf(
            POPUP_KEY_FAMILY_RECOMMEND,
            POPUP_KEY_KTV_GUIDE,
            POPUP_KEY_LEVEL_UP,
            POPUP_KEY_HEARTBEAT_CHORUS_GUIDE,
            POPUP_KEY_TASK_CENTER_REWARD_DIALOG,
            POPUP_KEY_OLD_USER_RETURN_DIALOG,
            POPUP_KEY_BREAK_ICE,
            POPUP_KEY_NEW_MEDAL,
            POPUP_KEY_H5_CUSTOM,
            POPUP_KEY_TRIAL_USER,
            POPUP_KEY_NOTIFY_GUIDE,
            POPUP_KEY_SLIDER_VALIDATE,
            POPUP_KEY_PRO_PROMOTION,
            POPUP_KEY_NEW_USER_DISCOUNT,
        )
    }

    /**
     * 过滤出支持弹窗的类型
     */
    fun checkOutSupportPopup(): List<PopupData>? {
        // Returns null when `popupData` is null and keeps the original order and duplicates. A
        // null `popupKey` fails both tests, since the list holds no null and `?.startsWith` yields
        // null, which is not `true`. For example, "join_ktv" and "backend_popup_x" are kept, while
        // "unknown" is dropped.
        return popupData?.filter { data ->
            PARTICULAR_POPUP_KEYS.contains(data.popupKey) || data.popupKey?.startsWith(POPUP_KEY_OPERATIONAL_PREFIX) == true
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the format that `CREATOR.createFromParcel` reads back; reordering
     * one side without the other corrupts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (popupData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(popupData.size)
            // Each element is written inline, with no type tag, so that `createFromParcel` can
            // rebuild it with `PopupData.CREATOR`.
            for (data in popupData) {
                data.writeToParcel(dest, flags)
            }
        }
        if (popupConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(popupConfig.size)
            for (config in popupConfig) {
                config.writeToParcel(dest, flags)
            }
        }
        if (interval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Written only after flag 1, so a null `interval` takes a single int in the Parcel.
            dest.writeLong(interval)
        }
    }

    /**
     * One popup entry. `popupKey` names the popup kind, and the payload fields beside it are each
     * nullable. Every field is both a constructor parameter and a Parcel slot, so adding one means
     * changing the constructor, the `CREATOR` and `writeToParcel` together.
     */
    data class PopupData(@c_2("popup_key") val popupKey: String? = null,
                         @c_2("level") val level: Int? = null,
                         @c_2("source") val sortingWeight: Int? = null,
                         @c_2("backend_popup_data") val operationalPopupData: OpenPromotionDialogBean? = null, // 运营弹窗
                         @c_2("join_family_popup_data") val familyRecommendPopupData: JoinFamilyGuideModel? = null, // 派对引导推荐
                         @c_2("join_ktv_popup_data") val ktvGuidePopupData:KtvGuideData? = null, // ktv 房间弹窗
                         @c_2("upgrade_level_popup_data") val levelUpPopupData: LevelUpInfoModel? = null, // 等级提升弹窗
                         @c_2("heartbeat_chorus_popup_data") val heartbeatChorusPopupData: HeartbeatNewUserPopupBeanWrapper? = null, // 新手心动 合唱弹窗
                         @c_2("task_center_dialog_data") val taskCenterDialogData: TaskCenterDialogBean? = null, // 任务中心托管奖励弹窗
                         @c_2("active_user_gift") val oldUserReturnData: OldUserDialogReturnDialogBean? = null, // 老用户礼包
                         @c_2("break_ice_pop_up_data") val breakIceData: BreakIceData? = null, // break ice
                         @c_2("new_medal_popup_data") val medalGainModel: MedalGainModel? = null, // 勋章
                         @c_2("push_notify_open") val pushNotifyOpenModel: PushNotifyOpenModel? = null, // 推送开启通知
                         @c_2("h5_custom_popup_data") val h5PopupData: H5CustomData? = null, // h5 自定义弹窗
                         @c_2("user_trial_popup_data") val userTrialPopupData: PopupTrialUserData? = null, // 试用用户弹窗引导开启关注
                         @c_2("enable_notify_popup_data") val notifyGuide: PopupDetailNotifyGuide? = null, // 开启通知引导弹窗
                         @c_2("pro_promotion_popup_data") val proPromotionPopupData: ProPromotionPopupData? = null, // Pro promotion
                         @c_2("pro_promotion_popup_data_delay_show") val newUserDiscountData: NewUserDiscountData? = null, // 新人专享折扣
    ) : Parcelable {
        companion object {
            /**
             * Builds the object positionally, so the argument order must match both the
             * constructor's parameter order and the order used in `writeToParcel`.
             */
            @JvmField val CREATOR = object : Parcelable.Creator<PopupData> {
                override fun createFromParcel(source: Parcel): PopupData {
                    // The encoding differs per field. `level` and `sortingWeight` use a flag and
                    // an int. `familyRecommendPopupData` and `heartbeatChorusPopupData` use a flag
                    // and then their own `CREATOR`. All other payloads use `readParcelable` with
                    // this class's loader, which reads the class header written by
                    // `writeParcelable`.
                    return PopupData(
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readParcelable(PopupData::class.java.classLoader),
                        if (source.readInt() == 0) null else JoinFamilyGuideModel.CREATOR.createFromParcel(source),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        if (source.readInt() != 0) HeartbeatNewUserPopupBeanWrapper.CREATOR.createFromParcel(source) else null,
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                        source.readParcelable(PopupData::class.java.classLoader),
                    )
                }

                override fun newArray(size: Int): Array<PopupData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        // Writes the 18 fields in constructor order. For example, `level` = 3 is written as 1 then
        // 3, while a null `level` is written as a single 0.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(popupKey)
            if (level == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(level)
            }
            if (sortingWeight == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(sortingWeight)
            }
            // `writeParcelable` records null on its own, so no presence flag is written before it.
            dest.writeParcelable(operationalPopupData, flags)
            // The flag is needed here because calling `writeToParcel` directly cannot express
            // null; `createFromParcel` checks this flag before calling
            // `JoinFamilyGuideModel.CREATOR`.
            if (familyRecommendPopupData == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                familyRecommendPopupData.writeToParcel(dest, flags)
            }
            dest.writeParcelable(ktvGuidePopupData, flags)
            dest.writeParcelable(levelUpPopupData, flags)
            // Same flag-then-inline pattern as the family payload, read back with
            // `HeartbeatNewUserPopupBeanWrapper.CREATOR`.
            if (heartbeatChorusPopupData == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                heartbeatChorusPopupData.writeToParcel(dest, flags)
            }
            // The remaining ten payloads all use `writeParcelable`, in the same order as the ten
            // `readParcelable` calls that end the `CREATOR`.
            dest.writeParcelable(taskCenterDialogData, flags)
            dest.writeParcelable(oldUserReturnData, flags)
            dest.writeParcelable(breakIceData, flags)
            dest.writeParcelable(medalGainModel, flags)
            dest.writeParcelable(pushNotifyOpenModel, flags)
            dest.writeParcelable(h5PopupData, flags)
            dest.writeParcelable(userTrialPopupData, flags)
            dest.writeParcelable(notifyGuide, flags)
            dest.writeParcelable(proPromotionPopupData, flags)
            dest.writeParcelable(newUserDiscountData, flags)
        }
    }

    /**
     * Holds the display limits for one popup key: a cooldown, a total cap, a daily cap and a
     * weekly count. Each limit is a nullable Int, where null means the response did not supply
     * that limit.
     */
    data class PopupConfig(@c_2("popup_key") val popupKey: String? = null,
                           @c_2("cooldown") val coolTime: Int? = null, // 冷却时间
                           @c_2("max_show_times") val totalTimes: Int? = null,
                           @c_2("max_daily_show") val dayTimes: Int? = null,
                           @c_2("week_times") val weekTimes: Int? = null) : Parcelable {
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<PopupConfig> {
                override fun createFromParcel(source: Parcel): PopupConfig {
                    // Reads the key, then four flag-and-int pairs in the order `coolTime`,
                    // `totalTimes`, `dayTimes`, `weekTimes`, matching `writeToParcel`.
                    return PopupConfig(
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt())
                }

                override fun newArray(size: Int): Array<PopupConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the key, then each limit as a 0 flag when null, or as 1 followed by the value.
         * For example, `dayTimes` = 2 becomes 1, 2.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(popupKey)
            if (coolTime == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(coolTime)
            }
            if (totalTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(totalTimes)
            }
            if (dayTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(dayTimes)
            }
            if (weekTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(weekTimes)
            }
        }
    }
}
