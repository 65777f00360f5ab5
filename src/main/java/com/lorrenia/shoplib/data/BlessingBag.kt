/*
 * Holds a blessing bag's five text fields and an optional reward pool, and moves them across
 * Android Parcels. writeToParcel writes the five strings in a fixed order, then a 1 or 0 flag,
 * then the pool's own fields when it is present. createFromParcel reads them back in that same
 * order, so the two methods must change together.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class BlessingBag(
    @c_2("title") val title: String?,
    @c_2("desc") val desc: String?,
    @c_2("dynamic") val dynamic: String?,
    @c_2("deeplink") private val deeplink: String?,
    @c_2("button_name") val buttonName: String?,
    @c_2("reward_pool") val rewardPool: RewardPool?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.desc)
        dest.writeString(this.dynamic)
        dest.writeString(this.deeplink)
        dest.writeString(this.buttonName)
        // A 1 means the pool's fields follow. A 0 alone means the pool is null, and the reader
        // checks this flag before it calls RewardPool.CREATOR.
        rewardPool?.run {
            dest.writeInt(1)
            this.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlessingBag> = object : Parcelable.Creator<BlessingBag> {
            override fun createFromParcel(source: Parcel): BlessingBag {
                return BlessingBag(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else RewardPool.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<BlessingBag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
