/*
 * Carries the family home response that Gson fills from the JSON keys below, and lets it cross
 * Android component boundaries as a Parcelable. writeToParcel flattens the six fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so adding, removing or
 * reordering a field means changing both methods together. Each nullable list, flag or map is
 * preceded by a presence int of 0 or 1, so null comes back as null and stays distinct from an
 * empty collection.
 */
package com.lorrenia.quasato.familylib.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.familyinterface.bean.FamilyIntimacyBean
import com.lorrenia.quasato.familylib.bean.FamilyHomeBean
import com.lorrenia.quasato.familylib.bean.FamilyHomeButton
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import java.util.ArrayList
import java.util.HashMap

/**
 * 家族主页 新的信息返回体
 */
data class FamilyHomeNewBean(

        @SerializedName("family")
        val family: FamilyInfoBean?,

        @SerializedName("intimacy_card")
        val initmacyCard: FamilyIntimacyBean?,

        @SerializedName("buttons")
        var buttons: List<FamilyHomeButton>?,

        @SerializedName("show_feed_button")
        val showButton: Boolean?,

        @SerializedName("tab_list")
        var tabList: List<FamilyHomeBean.FamilyTab>?,

        @SerializedName("ctl_btn_times")
        val buttonsUpdateTimes: HashMap<String, Long>?

) : BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format: family, intimacy card, buttons, show flag, tabs,
     * then update times, and createFromParcel depends on exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(family, flags)
        parcel.writeParcelable(initmacyCard, flags)
        // A list of two buttons writes 1, 2 and then the two button bodies; a null list writes
        // only 0, and an empty list writes 1, 0, so it is read back as an empty list rather than
        // null.
        if (buttons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(buttons!!.size)
            for (i in buttons!!) {
                // Elements are written without a class name, so the reader must call
                // FamilyHomeButton.CREATOR directly rather than readParcelable.
                i.writeToParcel(parcel, flags)
            }
        }
        if (showButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A non-null flag takes two ints, presence then value, so true becomes 1, 1 and false
            // becomes 1, 0.
            parcel.writeInt(if (showButton) 1 else 0)
        }
        if (tabList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tabList!!.size)
            for (i in tabList!!) {
                i.writeToParcel(parcel, flags)
            }
        }
        if (buttonsUpdateTimes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(buttonsUpdateTimes.size)
            // Each entry is a string key followed by its long value, and the count written above
            // tells the reader how many pairs to take.
            buttonsUpdateTimes.entries.forEach { entry ->
                parcel.writeString(entry.key)
                parcel.writeLong(entry.value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyHomeNewBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FamilyHomeNewBean {
            val family = parcel.readParcelable<FamilyInfoBean>(FamilyHomeNewBean::class.java.classLoader)
            val intimacyCard = parcel.readParcelable<FamilyIntimacyBean>(FamilyHomeNewBean::class.java.classLoader)
            // The first int is the presence flag, and a size follows only when it is non-zero; the
            // same variable is then reused as the flag and count for the tabs and the map.
            var buttonReadSize: Int = parcel.readInt()
            var familyButtons: ArrayList<FamilyHomeButton>? = null
            if (buttonReadSize != 0) {
                buttonReadSize = parcel.readInt()
                familyButtons = arrayListOf<FamilyHomeButton>().apply {
                    for (i in 0 until buttonReadSize) {
                        add(FamilyHomeButton.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            var showBoolean: Boolean? = null
            if (parcel.readInt() != 0) {
                showBoolean = parcel.readInt() != 0
            }
            buttonReadSize = parcel.readInt()
            var tabs: ArrayList<FamilyHomeBean.FamilyTab>? = null
            if (buttonReadSize != 0) {
                buttonReadSize = parcel.readInt()
                tabs = arrayListOf<FamilyHomeBean.FamilyTab>().apply {
                    for (i in 0 until buttonReadSize) {
                        add(FamilyHomeBean.FamilyTab.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            buttonReadSize = parcel.readInt()
            // Keys are read as nullable strings, and the map is cast to non-null keys when the
            // bean is built.
            var buttonsUpdateTimes: HashMap<String?, Long>? = null
            if (buttonReadSize != 0) {
                buttonReadSize = parcel.readInt()
                buttonsUpdateTimes = HashMap<String?, Long>(buttonReadSize).apply {
                    for (i in 0 until buttonReadSize) {
                        // 添加key value
                        put(parcel.readString(), parcel.readLong())
                    }
                }
            }
            return FamilyHomeNewBean(family, intimacyCard, familyButtons, showBoolean, tabs,
                    buttonsUpdateTimes as HashMap<String, Long>?)
        }

        override fun newArray(size: Int): Array<out FamilyHomeNewBean?> = arrayOfNulls(size)
    }
}
