/*
 * Wraps the list of emoji tabs and converts it to and from a Parcel. The list is written as a
 * presence flag, a count, then each SeatEmojiListBean in turn.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SeatEmojiListResp(
    @c_2("tab_list")
    var tabList: List<SeatEmojiListBean>? = null

) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A null list writes only 0, which leaves tabList null on reading. An empty list writes 1, 0
    // and reads back as an empty ArrayList.
    if (tabList == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(tabList!!.size)
      for (bean in tabList!!) {
        bean.writeToParcel(dest, flags)
      }
    }
  }

  class Creator : Parcelable.Creator<SeatEmojiListResp> {
    override fun createFromParcel(parcel: Parcel): SeatEmojiListResp {
      val data = SeatEmojiListResp()
      if (parcel.readInt() != 0) {
        val size = parcel.readInt()
        val list = ArrayList<SeatEmojiListBean>(size)
        for (i in 0 until size) {
          // Each tab is read by SeatEmojiListBean's creator, which consumes only that tab's
          // fields, so the next tab starts at the right position.
          list.add(SeatEmojiListBean.CREATOR.createFromParcel(parcel))
        }
        data.tabList = list
      }
      return data
    }

    override fun newArray(size: Int): Array<SeatEmojiListResp?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SeatEmojiListResp> = Creator()
  }

}
