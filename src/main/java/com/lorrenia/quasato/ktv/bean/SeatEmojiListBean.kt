/*
 * Describes one emoji tab: its id and icon, its emojis and SKU packages, whether it is unlocked,
 * and when it expires. writeToParcel writes the fields in a fixed order and places each nested
 * item's and SKU's parcel data inline after a count. The nested Creator reads them back in exactly
 * that order. If a field is added or moved, both sides must change together. Each nested bean must
 * read exactly what it wrote, or every field after it is misread.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SeatEmojiListBean(
    @c_2("tab_id")
    var tabId: Int? = null,

    @c_2("tab_icon")
    var tabIcon: String? = null,

    @c_2("emojis")
    var emojiList: List<SeatEmojiItemBean>? = null,

    @c_2("gold_package")
    var skuList: List<SeatEmojiSkuBean>? = null,

    @c_2("is_unlock")
    var isUnlock: Boolean? = false,

    @c_2("expire_time")
    var expireTime: Long? = null

) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (tabId == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(tabId!!)
    }
    dest.writeString(tabIcon)
    // Each list is written as a presence flag, then a count, then each element. A two-emoji list
    // gives 1, 2, then two item records. An empty list writes 1, 0 and reads back as empty rather
    // than null.
    if (emojiList == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(emojiList!!.size)
      for (bean in emojiList!!) {
        bean.writeToParcel(dest, flags)
      }
    }
    if (skuList == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(skuList!!.size)
      for (bean in skuList!!) {
        bean.writeToParcel(dest, flags)
      }
    }
    if (isUnlock == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(if (isUnlock!!) 1 else 0)
    }
    if (expireTime == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeLong(expireTime!!)
    }
  }

  class Creator : Parcelable.Creator<SeatEmojiListBean> {
    override fun createFromParcel(parcel: Parcel): SeatEmojiListBean {
      val data = SeatEmojiListBean()
      if (parcel.readInt() != 0) {
        data.tabId = parcel.readInt()
      }
      data.tabIcon = parcel.readString()
      if (parcel.readInt() != 0) {
        // The count read here decides how many item records are consumed before the SKU section's
        // flag is read.
        val size = parcel.readInt()
        val list = ArrayList<SeatEmojiItemBean>(size)
        for (i in 0 until size) {
          list.add(SeatEmojiItemBean.CREATOR.createFromParcel(parcel))
        }
        data.emojiList = list
      }
      if (parcel.readInt() != 0) {
        val size = parcel.readInt()
        val list = ArrayList<SeatEmojiSkuBean>(size)
        for (i in 0 until size) {
          // SKUs are written by each bean's own writeToParcel but read through the creator
          // returned by parcelableCreator, so both must use the same layout.
          list.add(kotlinx.parcelize.parcelableCreator<SeatEmojiSkuBean>().createFromParcel(parcel))
        }
        data.skuList = list
      }
      if (parcel.readInt() != 0) {
        data.isUnlock = parcel.readInt() != 0
      } else {
        // isUnlock defaults to false, so a 0 flag must explicitly restore null.
        data.isUnlock = null
      }
      if (parcel.readInt() != 0) {
        // expireTime is a Long, so its value is read with readLong after the int flag, matching
        // writeLong on the write side.
        data.expireTime = parcel.readLong()
      }
      return data
    }

    override fun newArray(size: Int): Array<SeatEmojiListBean?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SeatEmojiListBean> = Creator()
  }

}
