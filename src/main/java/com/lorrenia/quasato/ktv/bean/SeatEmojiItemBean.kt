/*
 * Holds one seat emoji entry and converts it to and from an Android Parcel. writeToParcel and the
 * nested Creator must handle the fields in the same order. Each nullable Int and Boolean field is
 * preceded by a 0 or 1 presence flag, so a null value is restored as null.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SeatEmojiItemBean(
    @c_2("emoji_id")
    var emojiId: Int? = null,

    @c_2("emoji_key")
    var emojiKey: String? = null,

    @c_2("icon")
    var icon: String? = null,

    @c_2("animation_icon")
    var animatedIcon: String? = null,

    @c_2("is_free")
    var isFree: Boolean? = false,

    @c_2("result_list")
    var resultList: List<String>? = null,

) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * An emojiId of 5 is written as 1 then 5. A null emojiId is written as a single 0 with no value
   * after it.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (emojiId == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(emojiId!!)
    }
    dest.writeString(emojiKey)
    dest.writeString(icon)
    dest.writeString(animatedIcon)
    // true writes 1, 1; false writes 1, 0; null writes only 0. This lets the reader restore all
    // three states.
    if (isFree == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(if (isFree!!) 1 else 0)
    }
    dest.writeStringList(resultList)
  }

  class Creator : Parcelable.Creator<SeatEmojiItemBean> {
    override fun createFromParcel(parcel: Parcel): SeatEmojiItemBean {
      val data = SeatEmojiItemBean()
      if (parcel.readInt() != 0) {
        data.emojiId = parcel.readInt()
      }
      data.emojiKey = parcel.readString()
      data.icon = parcel.readString()
      data.animatedIcon = parcel.readString()
      if (parcel.readInt() != 0) {
        data.isFree = parcel.readInt() != 0
      } else {
        data.isFree = null
      }
      data.resultList = parcel.createStringArrayList()
      return data
    }

    override fun newArray(size: Int): Array<SeatEmojiItemBean?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SeatEmojiItemBean> = Creator()
  }

}
