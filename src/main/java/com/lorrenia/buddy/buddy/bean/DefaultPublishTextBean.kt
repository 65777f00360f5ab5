/*
 * Carries an optional map from string keys to lists of text items and flattens it into a Parcel by
 * hand. writeToParcel writes a 0/1 presence flag, the entry count, and then for each entry its
 * key, the list length and each item's fields. createFromParcel consumes exactly that sequence,
 * and its LinkedHashMap keeps entries in the order they were written.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

class DefaultPublishTextBean(
        @c_2("text_list") val textList: Map<String, List<DefaultPublishTextItemBean>>? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null map writes only 0 and reads back as null. An empty map writes 1 and then a count
        // of 0, so it comes back as an empty map rather than null.
        if (textList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(textList.size)
            textList.forEach { (key, value) ->
                dest.writeString(key)
                // The length must precede the items because items carry no delimiter. For example,
                // a key with two items writes the key, then 2, then two id/pText pairs.
                dest.writeInt(value.size)
                value.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultPublishTextBean> = object : Parcelable.Creator<DefaultPublishTextBean> {
            override fun createFromParcel(source: Parcel): DefaultPublishTextBean {
                val textList = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    LinkedHashMap<String, List<DefaultPublishTextItemBean>>(size).apply {
                        repeat(size) {
                            // A null key read here would throw, but the writer only emits keys of
                            // a map whose key type is non-nullable String.
                            val key = source.readString()!!
                            val listSize = source.readInt()
                            set(key, ArrayList<DefaultPublishTextItemBean>(listSize).apply {
                                repeat(listSize) {
                                    add(DefaultPublishTextItemBean.CREATOR.createFromParcel(source))
                                }
                            })
                        }
                    }
                }
                return DefaultPublishTextBean(textList)
            }

            override fun newArray(size: Int): Array<DefaultPublishTextBean?> = arrayOfNulls(size)
        }
    }
}
