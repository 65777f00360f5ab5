/*
 * Describes one task message: text, image, award amount, deep link, button text, count and
 * completion flag. Its fields are tagged with c_2 keys, and it travels as a Parcelable, as when
 * PurseTaskActivity reads it from intent extras.
 */
package com.lorrenia.quasato.growth.purse

import android.os.Parcel
import android.os.Parcelable
import aa.c_2

class TaskMsgBean() : Parcelable {

    @field:c_2("text")
    var text: String? = null

    @field:c_2("image")
    var image: String? = null

    @field:c_2("awardMoney")
    var awardMoney: String? = null

    @field:c_2("deepLink")
    var deepLink: String? = null

    @field:c_2("buttonText")
    var buttonText: String? = null

    @field:c_2("count")
    var count: Int? = null

    /**
     * This flag can only be set inside the class, and neither parcel method carries it, so a copy
     * rebuilt from a Parcel has it null.
     */
    @field:c_2("complete")
    var completed: Boolean? = null
        private set

    /**
     * Reads fields in the same order that writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        image = parcel.readString()
        awardMoney = parcel.readString()
        deepLink = parcel.readString()
        buttonText = parcel.readString()
        // A null count was written as 0, so count always comes back non-null.
        count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(image)
        parcel.writeString(awardMoney)
        parcel.writeString(deepLink)
        parcel.writeString(buttonText)
        parcel.writeInt(count ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskMsgBean> {
        override fun createFromParcel(parcel: Parcel): TaskMsgBean {
            return TaskMsgBean(parcel)
        }

        override fun newArray(size: Int): Array<TaskMsgBean?> {
            return arrayOfNulls(size)
        }
    }

}
