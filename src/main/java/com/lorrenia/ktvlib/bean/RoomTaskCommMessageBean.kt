/*
 * Builds a room-task reward line. The user name and count are formatted from resources and joined
 * around the reward icon, which Glide loads as a bitmap. The fields carry ConfigKey names.
 * Parcelling writes userId, rewardIcon and count in that order, and the Parcel constructor reads
 * them back in the same order. userName is not parceled, so a bean read from a parcel keeps an
 * empty name.
 */
package com.lorrenia.ktvlib.bean

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import serialization.ConfigKey
import span.AlbumImageLoadUtil
import w2.i_2
import x2.d_2

class RoomTaskCommMessageBean():  MessageBaseBean(), Parcelable, Cloneable {

    @JvmField
    @ConfigKey("reward_icon")
    var rewardIcon: String = ""

    @JvmField
    @ConfigKey("user_name")
    var userName: String = ""

    @JvmField
    @ConfigKey("user_id")
    var userId: Long = 0

    @JvmField
    @ConfigKey("count")
    var count: Int = 0

    override fun getSingleContent(): CharSequence {
        val userNameStr = ResourceUtils.formatString(R.string.Ga, userName)
        // For example, a count of 3 becomes " x" followed by the Ha string formatted with 3.
        val countStr = " x" + ResourceUtils.formatString(R.string.Ha, count)
        val stringBuilder = SpannableStringBuilder()

            // The builder is returned at once and filled only when a load callback runs, so a
            // caller can hold it empty for a while. With no App instance the result is an empty
            // string.
            App.INSTANCE?.let {
                // The builder is filled once the reward icon has loaded or failed to load
                com.bumptech.glide.Glide.with(it).asBitmap().load(rewardIcon).dontAnimate().into(object: i_2<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // On failure, three spaces stand where the icon would be.
                        stringBuilder
                                .append(userNameStr)
                                .append("   ")
                                .append(countStr)
                    }
                    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                        val bd = BitmapDrawable(resource)
                        // The icon span goes between the name and the count.
                        val spImage = addImageSpan(bd)
                        stringBuilder
                                .append(userNameStr)
                                .append(spImage)
                                .append(countStr)
                    }

                })

                return stringBuilder
            }


        return ""
    }

    /**
     * Wraps the drawable in a span over a single space so it can be appended like text.
     */
    private fun addImageSpan(bd: Drawable): SpannableString {
        val spImage = SpannableString(" ")
        // The icon is drawn as a 24dp square, converted to pixels for the bounds.
        val iconSize = DensityUtils.dp2px(24f)
        bd.setBounds(0, 0, iconSize, iconSize)
        val alignmentSpan = AlbumImageLoadUtil(bd, -1)
        spImage.setSpan(alignmentSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spImage
    }

    override fun isSupportSingleLine(): Boolean {
        return true
    }

    /**
     * The read order must match writeToParcel exactly: userId, rewardIcon, count.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readLong()
        rewardIcon = parcel.readString()
        count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(rewardIcon)
        parcel.writeInt(count)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable needs
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<RoomTaskCommMessageBean> {
        override fun createFromParcel(parcel: Parcel): RoomTaskCommMessageBean {
            return RoomTaskCommMessageBean(parcel)
        }

        override fun newArray(size: Int): Array<RoomTaskCommMessageBean?> {
            return arrayOfNulls(size)
        }
    }
}
