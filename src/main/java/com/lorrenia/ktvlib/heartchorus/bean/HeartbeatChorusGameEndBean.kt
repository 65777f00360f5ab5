/*
 * Packs the result of a finished match into a Parcelable so it can travel through Android parcels:
 * the match length in seconds, this user, the chorus partner, and whether this user was picked.
 * newInstance builds it from a HeartbeatChorusGameEndNotify by sorting that notice's first two
 * users into self and partner. writeToParcel and CREATOR must write and read the four fields in
 * the same order.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import he.c_2

/**
 * @Description: 心跳合唱结束匹配用数据bean
 */
class HeartbeatChorusGameEndBean(
    @c_2("match_time")
    var matchTimeInSecond: Long = 0,
    @c_2("user_me")
    var userMe: UserInfo? = null,
    @c_2("user_chorus")
    var userChorus: UserInfo? = null,
    @c_2("isPicked")
    var isPicked: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is Long, Parcelable, Parcelable, Int, and it must match createFromParcel
     * exactly, or every later read gets the wrong data. isPicked is written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(matchTimeInSecond)
        dest.writeParcelable(userMe, flags)
        dest.writeParcelable(userChorus, flags)
        dest.writeInt(if (isPicked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartbeatChorusGameEndBean> {
            override fun createFromParcel(parcel: Parcel): HeartbeatChorusGameEndBean {
                return HeartbeatChorusGameEndBean().apply {
                    matchTimeInSecond = parcel.readLong()
                    // Both UserInfo reads use this class's class loader to resolve the stored
                    // Parcelable type.
                    userMe = parcel.readParcelable(HeartbeatChorusGameEndBean::class.java.classLoader)
                    userChorus = parcel.readParcelable(HeartbeatChorusGameEndBean::class.java.classLoader)
                    isPicked = parcel.readInt() != 0
                }
            }

            override fun newArray(size: Int): Array<HeartbeatChorusGameEndBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 通过 [HeartbeatChorusGameEndNotify] + [Boolean] 数据构建本Bean
         */
        fun newInstance(notify: HeartbeatChorusGameEndNotify, isPicked: Boolean): HeartbeatChorusGameEndBean {
            val pUserInfo0 = notify.userInfoList?.getOrNull(0)
            val pUserInfo1 = notify.userInfoList?.getOrNull(1)
            // Only the first entry is compared with the current user. With users 7 and 9 and a
            // current id of "9", isFirstMe is false, so 9 becomes me and 7 becomes the partner.
            // With a null list both stay null, and a single entry that is not the current user
            // becomes the partner.
            val isFirstMe = pUserInfo0?.uid?.toString() == UserManager.getCurrentUserId()
            val meUser = if (isFirstMe) pUserInfo0 else pUserInfo1
            val chorusUser = if (isFirstMe) pUserInfo1 else pUserInfo0
            return HeartbeatChorusGameEndBean(notify.matchTimeInSecond, meUser, chorusUser, isPicked)
        }
    }
}
