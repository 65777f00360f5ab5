/*
 * Holds a topic card's title, content, background image and nested TopicModel. Both writeToParcel
 * and the Parcel constructor handle them in the order title, content, background, topic.
 */
package com.lorrenia.quasato.general.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class TopicCardBean() : Parcelable {

    /**
     * This field is marked transient and left out of the parcel, so a card rebuilt from a Parcel
     * always has a null dataIndex.
     */
    @Transient
    var dataIndex: Int? = null

    @JvmField
    @c_2("title")
    var title: String? = null

    @JvmField
    @c_2("content")
    var content: String? = null

    @JvmField
    @c_2("bg_img")
    var background: String? = null

    @JvmField
    @c_2("topic")
    var topic: TopicModel? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(background)
        parcel.writeParcelable(topic, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        content = parcel.readString()
        background = parcel.readString()
        // The TopicModel class loader lets the nested Parcelable be found when unparcelling.
        topic = parcel.readParcelable(TopicModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<TopicCardBean> {
        override fun createFromParcel(parcel: Parcel): TopicCardBean {
            return TopicCardBean(parcel)
        }

        override fun newArray(size: Int): Array<TopicCardBean?> {
            return arrayOfNulls(size)
        }
    }

}
